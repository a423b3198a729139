/*
 * Lets the user choose which warning sources to filter by, using two switches that both start on.
 * Tapping either row toggles its switch. The tick button builds a string from the selected sources
 * and opens WarnFilterListActivity with it. If nothing is selected, a toast is shown and nothing
 * opens.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warngtype;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellarex.R;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.config.variables.Constants;

/**
 * 预警类型设置
 */

public class WarnTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 监控平台预警方式开关按钮
     */
    private SwitchCompat platFormSwitchBtn;

    /**
     * 人工采集警方式开关按钮
     */
    private SwitchCompat manualSwitchBtn;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warn_type);
        initView();
    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.include_title_bar_title_tv);
        titleTv.setText("预警类型");
        showBackView();
        ImageView rightIcon = (ImageView) findViewById(R.id.include_title_bar_right_ibtn);
        platFormSwitchBtn = (SwitchCompat) findViewById(R.id.warn_type_platform_switch_btn);
        manualSwitchBtn = (SwitchCompat) findViewById(R.id.warn_type_manual_switch_btn);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.mipmap.ic_tick);
        // Both switches are turned on each time the screen is created, so no earlier choice is
        // carried over.
        platFormSwitchBtn.setChecked(true);
        manualSwitchBtn.setChecked(true);

        rightIcon.setOnClickListener(this);
        // The whole row is clickable, and a tap toggles its switch just as tapping the switch
        // itself would.
        findViewById(R.id.warn_type_platform_layout).setOnClickListener(this);
        findViewById(R.id.warn_type_manual_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.warn_type_platform_layout:
                // 监控平台预警
                platFormSwitchBtn.toggle();
                break;
            case R.id.warn_type_manual_layout:
                // 人工采集预警
                manualSwitchBtn.toggle();
                break;
            case R.id.include_title_bar_right_ibtn:
                checkSelectType();
                break;
        }
    }

    private void checkSelectType() {
        // Each selected source is followed by a comma, the last one included. Both on gives
        // WARN_FILTER_PLATFORM + "," + WARN_FILTER_MANUAL + ",", and only manual on gives
        // WARN_FILTER_MANUAL + ",".
        StringBuffer buffer = new StringBuffer();

        if (platFormSwitchBtn.isChecked()) {
            buffer.append(Constants.WARN_FILTER_PLATFORM);
            buffer.append(",");
        }
        if (manualSwitchBtn.isChecked()) {
            buffer.append(Constants.WARN_FILTER_MANUAL);
            buffer.append(",");
        }

        // Every selected source adds at least a comma, so the length is zero only when both
        // switches are off.
        if (buffer.length() == 0) {
            showToastMessage("请至少选择一项");
            return;
        }

        // The string is passed unchanged and becomes the last path segment of each filter request.
        WarnFilterListActivity.start(context, buffer.toString());
    }

}
