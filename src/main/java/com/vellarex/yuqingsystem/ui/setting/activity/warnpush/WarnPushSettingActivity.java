/*
 * Screen for turning warning pushes on or off and choosing which of three levels, codes 1, 2 and 3
 * tied to the red, yellow and blue switches, should be pushed. onCreate binds the views, then
 * builds the presenter and asks it to load the saved setting. The loaded setting arrives in
 * onGetWarnLevel and is written into the switches. Tapping a row only toggles its switch locally.
 * The tick button sends the auto-push flag and the comma list of checked levels through the
 * presenter, and onUpdateWarnLevel then shows the server message and closes the screen on success.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warnpush;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.vellarex.R;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.yuqingsystem.pojo.WarnLevel;

/**
 * 预警通知设置
 */
public class WarnPushSettingActivity extends BaseActivity implements View.OnClickListener, WarnPushSettingViewer {
    private SwitchCompat autoPushSwitch;    //自动推送
    private SwitchCompat redPushSwitch;     //级别-紧急
    private SwitchCompat yellowPushSwitch;  //级别-重要
    private SwitchCompat bluePushSwitch;    //级别-一般
    private LinearLayout levelLayout;       //级别选择布局

    private SwitchCompat[] mSwitchCompats;
    private WarnPushSettingPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_warn_push);
        // init must run first: the presenter starts loading at once, and onGetWarnLevel writes
        // into the switches and the layout that init looks up.
        init();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new WarnPushSettingPresenter();
        mPresenter.setViewer(this);
        getWarnLevel();
    }

    private void init() {
        setTitleBar("预警通知");
        showBackView();
        ImageButton tickIbtn = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        // The shared title bar's right image button is shown with a tick and acts as the save
        // button.
        tickIbtn.setVisibility(View.VISIBLE);
        tickIbtn.setImageResource(R.mipmap.ic_tick);

        autoPushSwitch = (SwitchCompat) findViewById(R.id.setting_push_warn_switch_btn);
        redPushSwitch = (SwitchCompat) findViewById(R.id.setting_push_warn_level_red_switch_btn);
        yellowPushSwitch = (SwitchCompat) findViewById(R.id.setting_push_warn_level_yellow_switch_btn);
        bluePushSwitch = (SwitchCompat) findViewById(R.id.setting_push_warn_level_blue_switch_btn);
        levelLayout = (LinearLayout) findViewById(R.id.setting_push_warn_level_layout);

        // Clicks are taken on the whole row layouts, not on the switches, and onClick toggles the
        // matching switch.
        tickIbtn.setOnClickListener(this);
        findViewById(R.id.setting_auto_push_warn_layout).setOnClickListener(this);
        findViewById(R.id.setting_push_warn_level_red_layout).setOnClickListener(this);
        findViewById(R.id.setting_push_warn_level_yellow_layout).setOnClickListener(this);
        findViewById(R.id.setting_push_warn_level_blue_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_auto_push_warn_layout://预警推送
                autoPushSwitch.toggle();
                // Hiding the level rows does not clear them: checked levels are still sent on save
                // even with auto push off.
                levelLayout.setVisibility(autoPushSwitch.isChecked() ? View.VISIBLE : View.GONE);
                break;
            case R.id.setting_push_warn_level_red_layout://级别紧急
                redPushSwitch.toggle();
                break;
            case R.id.setting_push_warn_level_yellow_layout://级别-重要
                yellowPushSwitch.toggle();
                break;
            case R.id.setting_push_warn_level_blue_layout://级别-一般
                bluePushSwitch.toggle();
                break;
            case R.id.include_title_bar_right_ibtn://完成
                // Nothing is sent before this tap; for example, auto push on with red and blue
                // checked sends true and "1,3,".
                updateWarnLevel(autoPushSwitch.isChecked(), getCheckedLevels());
                break;
        }
    }

    @Override
    public void getWarnLevel() {
        mPresenter.getWarnLevel();
    }

    @Override
    public void onGetWarnLevel(WarnLevel warnLevel) {
        boolean isPush = warnLevel.isPush;
        autoPushSwitch.setChecked(isPush);
        levelLayout.setVisibility(isPush ? View.VISIBLE : View.GONE);
        // A null levels array leaves every level switch as the layout set it.
        Integer[] levels = warnLevel.levels;
        if (levels != null) {
            for (int i = 0; i < levels.length; i++) {
                int level = levels[i];
                // Switches are only turned on here, never off.
                checkWarnLevel(level);
            }
        }
    }

    @Override
    public void updateWarnLevel(boolean isPush, String levels) {
        mPresenter.updateWarnLevel(isPush, levels);
    }

    /**
     * 获取勾选的预警级别
     *
     * @return
     */
    @Override
    public String getCheckedLevels() {
        // Levels are appended in the fixed order red, yellow, blue, each followed by a comma: red
        // and blue give "1,3,", and nothing checked gives an empty string.
        StringBuffer levelBuffer = new StringBuffer();
        if (redPushSwitch.isChecked()) {
            levelBuffer.append(1);
            levelBuffer.append(",");
        }
        if (yellowPushSwitch.isChecked()) {
            levelBuffer.append(2);
            levelBuffer.append(",");
        }
        if (bluePushSwitch.isChecked()) {
            levelBuffer.append(3);
            levelBuffer.append(",");
        }
        return levelBuffer.toString();
    }

    /**
     * 更新后回调
     *
     * @param success
     * @param message
     */
    @Override
    public void onUpdateWarnLevel(boolean success, String message) {
        // The message is shown in both cases; on failure the screen stays open so the user can try
        // again.
        showToastMessage(message);
        if (success) {
            finish();
        }
    }

    /**
     * 检验预警级别Switch
     *
     * @param level
     */
    private void checkWarnLevel(int level) {
        // Maps level codes 1, 2 and 3 to the red, yellow and blue switches; any other code is
        // ignored.
        switch (level) {
            case 1:
                redPushSwitch.setChecked(true);
                break;
            case 2:
                yellowPushSwitch.setChecked(true);
                break;
            case 3:
                bluePushSwitch.setChecked(true);
                break;
        }
    }
}
