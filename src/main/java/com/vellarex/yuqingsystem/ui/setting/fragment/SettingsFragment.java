/*
 * Settings fragment that serves as the SettingViewer for a SettingPresenter. Clicks do one of
 * three things: open other setting screens; flip switches whose state is sent to the server and
 * saved to preferences; or start a version check, log upload or logout through the presenter. The
 * first time the fragment becomes visible, stored values are loaded into the views and a silent
 * version check runs. Logout is a chain: a confirm dialog, then the server token clear, then
 * onClearMobileToken wipes the local credentials and restarts at the login screen.
 */
package com.vellarex.yuqingsystem.ui.setting.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.vellarex.R;
import com.vellarex.framework.base.LazyFragment;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.utils.ActivityStackManager;
import com.vellarex.yuqingsystem.ui.login.LoginActivity;
import com.vellarex.yuqingsystem.ui.setting.activity.AboutUsActivity;
import com.vellarex.yuqingsystem.ui.setting.activity.HelpActivity;
import com.vellarex.yuqingsystem.ui.setting.activity.changepwd.ChangePWDActivity;
import com.vellarex.yuqingsystem.ui.setting.activity.warngtype.WarnTypeActivity;
import com.vellarex.yuqingsystem.ui.setting.activity.warnpush.WarnPushSettingActivity;
import com.vellarex.yuqingsystem.ui.setting.activity.warnrule.WarnRulesActivity;
import com.wangjie.androidbucket.log.Logger;
import com.wangjie.androidbucket.utils.ABAppUtil;

import java.io.File;
import java.util.Map;

public class SettingsFragment extends LazyFragment implements View.OnClickListener, SettingViewer {


    private RelativeLayout changePwdRl;
    private RelativeLayout warnRuleRl;
    private Button logoutBtn;
    private TextView usernameTv;
    private TextView versionTv;
    private ImageView newVersionTagIv;
    /**
     * Filled from the installed app version in initViewData; it stays null until the fragment is
     * first shown and is used by both silent and manual version checks.
     */
    private String versionName;
    private TextView titleTv;
    private SwitchCompat recommendPushSwitchBtn;
    private SwitchCompat wifiLoadImgSwitchBtn;
    private SwitchCompat nightNoDisturbingSwitchBtn;
    private LinearLayout autoPushRecommendLayout;
    private SettingPresenter mPresenter;

    /**
     * The layout is set first because the view lookups and listeners read mContentView. The
     * presenter is then bound to this fragment so that its callbacks land here.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_setting);
        initView();
        initTitleBar();
        initListener();
        mPresenter = new SettingPresenter();
        mPresenter.setViewer(this);
    }

    /**
     * Guards the one-time data load and silent version check, and stays false once the fragment
     * has been shown.
     */
    boolean isFirstLoad = true;

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean isUserHint) {
        if (isVisibleToUser) {
            if (isFirstLoad) {
                // initViewData must run first because it fills versionName, which the silent check
                // (isDialog false) then sends; that check only updates the new-version tag.
                initViewData();
                checkVersion(versionName, false);
                isFirstLoad = false;
            }
        }
    }

    private void initView() {
        titleTv = (TextView) mContentView.findViewById(R.id.include_title_bar_title_tv);
        changePwdRl = (RelativeLayout) mContentView.findViewById(R.id.setting_change_pwd_rl);
        warnRuleRl = (RelativeLayout) mContentView.findViewById(R.id.setting_warn_rule_rl);
        logoutBtn = (Button) mContentView.findViewById(R.id.setting_logout_btn);
        usernameTv = (TextView) mContentView.findViewById(R.id.setting_username_tv);
        versionTv = (TextView) mContentView.findViewById(R.id.setting_versioncheck_version_tv);
        newVersionTagIv = (ImageView) mContentView.findViewById(R.id.setting_version_tag_iv);
        recommendPushSwitchBtn = (SwitchCompat) mContentView.findViewById(R.id.setting_auto_push_recommend_switch_btn);
        wifiLoadImgSwitchBtn = (SwitchCompat) mContentView.findViewById(R.id.setting_wifi_load_img_switch_btn);
        nightNoDisturbingSwitchBtn = (SwitchCompat) mContentView.findViewById(R.id.setting_night_no_disturbing_switch_btn);
        autoPushRecommendLayout = (LinearLayout) mContentView.findViewById(R.id.setting_auto_push_recommend_layout);
    }


    private void initViewData() {
        usernameTv.setText(prefsUtil.getString("pre_username", ""));
        versionName = ABAppUtil.getAppVersion();
        versionTv.setText("V" + versionName);

        prefsUtil.getBoolean("pre_auto_push_warn", false);
        // Switch states are restored from preferences and default to off when never saved.
        boolean autoPushRecommend = prefsUtil.getBoolean("pre_auto_push_recommend", false);
        boolean nightNoDisturbing = prefsUtil.getBoolean("pre_no_disturbing", false);
        recommendPushSwitchBtn.setChecked(autoPushRecommend);
        nightNoDisturbingSwitchBtn.setChecked(nightNoDisturbing);

        // The recommendation row is hidden unless pre_recommend_module has been saved as true.
        boolean recommendModule = prefsUtil.getBoolean("pre_recommend_module", false);
        autoPushRecommendLayout.setVisibility(recommendModule ? View.VISIBLE : View.GONE);
    }

    private void initTitleBar() {
        titleTv.setText(R.string.text_more);
    }

    private void initListener() {
        changePwdRl.setOnClickListener(this);
        warnRuleRl.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        mContentView.findViewById(R.id.setting_about_us_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.setting_warn_filter_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.setting_night_no_disturbing_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.setting_upload_logs_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.setting_help_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.setting_version_rl).setOnClickListener(this);
        mContentView.findViewById(R.id.setting_auto_push_recommend_switch_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.setting_wifi_load_img_switch_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.setting_warn_push_rl).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_warn_push_rl:
                //预警推送设置
                startActivity(new Intent(context, WarnPushSettingActivity.class));
                break;
            case R.id.setting_about_us_layout:
                //关于我们
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case R.id.setting_help_layout:
                startActivity(new Intent(context, HelpActivity.class));
                //帮助中心
                break;
            case R.id.setting_change_pwd_rl:
                //修改密码
                startActivity(new Intent(getContext(), ChangePWDActivity.class));
                break;
            case R.id.setting_auto_push_recommend_switch_layout:
                // The switch is toggled before updateSetting because the presenter reads
                // pushRecommendState when it builds the request. The new state is then saved
                // locally whatever the server answers.
                recommendPushSwitchBtn.toggle();
                updateSetting();
                prefsUtil.putBoolean("pre_auto_push_recommend", pushRecommendState()).commit();
                break;
            case R.id.setting_warn_rule_rl:
                //预警规则
                startActivity(new Intent(context, WarnRulesActivity.class));
                break;
            case R.id.setting_warn_filter_layout:
                //预警类型
                startActivity(new Intent(getContext(), WarnTypeActivity.class));
                break;
            case R.id.setting_wifi_load_img_switch_layout:
                // 仅wifi加载图片
                wifiLoadImgSwitchBtn.toggle();
                break;
            case R.id.setting_night_no_disturbing_layout:
                //夜间免打扰
                nightNoDisturbingSwitchBtn.toggle();
                updateSetting();
                prefsUtil.putBoolean("pre_no_disturbing", nightNoDisturbing()).commit();
                break;
            case R.id.setting_version_rl:
                //版本检测更新
                checkVersion(versionName, true);
                break;
            case R.id.setting_upload_logs_layout:
                //上传日志
                checkLogs();
                break;
            case R.id.setting_logout_btn:
                //注销登录
                showLogoutDialog();
                break;
        }
    }

    @Override
    public void checkLogs() {
        mPresenter.checkLogs();
    }

    /**
     * Shows the presenter's files as a multi-choice list. checkedItems is updated in place as rows
     * are ticked, so at confirm it holds the final choice. The confirmed files are keyed by name
     * and handed to uploadLogs; with nothing ticked, an empty map is still passed on, while cancel
     * uploads nothing.
     */
    @Override
    public void onCheckLogs(final File[] files, String[] items, final boolean[] checkedItems) {
        final Map<String, File> fileMap = new ArrayMap<>();
        new AlertDialog.Builder(context).setTitle("选择文件").
                setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checkedItems[which] = isChecked;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (int i = 0; i < files.length; i++) {
                    if (checkedItems[i]) {
                        File file = files[i];
                        fileMap.put(file.getName(), file);
                    }
                }
                uploadLogs(fileMap);
            }
        }).setNegativeButton("取消", null).create().show();
    }

    @Override
    public void uploadLogs(Map<String, File> fileMap) {
        mPresenter.uploadLogs(fileMap);
    }

    @Override
    public void onUploadLogs(boolean isSuccess) {
        // A false value produces no message; request errors reach the user through onError
        // instead.
        if (isSuccess){
            showToastMessage("上传成功");
        }
    }

    @Override
    public boolean nightNoDisturbing() {
        return nightNoDisturbingSwitchBtn.isChecked();
    }

    /**
     * Returns the constant false, so every user-setting request sends isPush as "false".
     */
    @Override
    public boolean pushState() {
        return false;
    }

    @Override
    public boolean pushRecommendState() {
        return recommendPushSwitchBtn.isChecked();
    }


    @Override
    public void updateSetting() {
        mPresenter.updateUserSetting();
    }


    @Override
    public void checkVersion(String versionName, final boolean isDialog) {
        mPresenter.checkNewVersion(versionName, isDialog);
    }

    /**
     * The new-version tag follows every check, silent or manual. Only a manual check shows more:
     * the update dialog when a newer version exists, otherwise a toast with the description text.
     */
    @Override
    public void onCheckVersion(boolean isNewVersion, String description, boolean isForce, boolean isDialog) {
        newVersionTagIv.setVisibility(isNewVersion ? View.VISIBLE : View.GONE);
        if (isDialog) {
            if (isNewVersion) {
                showCheckDialog(isForce, description);
            } else {
                showToastMessage(description);
            }
        }
    }

    @Override
    public void clearMobileToken() {
        mPresenter.updateMobileToken();
    }


    /**
     * Both presenter callbacks reach this method, so it runs whether or not the server cleared the
     * token. It marks the user as logged out and blanks the saved password and session token in
     * one commit. It then clears the activity stack through ActivityStackManager, starts
     * LoginActivity in a new task and finishes the host activity.
     */
    @Override
    public void onClearMobileToken() {
        prefsUtil.putBoolean("pre_is_logout", true);
        prefsUtil.putString("pre_user_password", "");
        prefsUtil.putString("pre_sessionToken", "");
        prefsUtil.commit();
        ActivityStackManager.getInstance().popAllActivityExceptOne(null);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        getActivity().finish();
    }

    /**
     * The dialog can't be dismissed with back or an outside touch. For a forced update no cancel
     * button is added, so confirming is the only way out. Confirming opens APK_VERSION_UPDATE with
     * ACTION_VIEW, and the download is left to whichever app handles that address.
     */
    private void showCheckDialog(boolean isForce, String description) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("版本更新");
        builder.setMessage(description);
        if (!isForce) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.d("setting", "正在下载新版本...");
                dialog.dismiss();
                Uri uri = Uri.parse(HttpServerAPI.APK_VERSION_UPDATE);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    private void showLogoutDialog() {

        // Fetched before the dialog is built so the confirm handler can use it.
        final NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        new AlertDialog.Builder(context).setTitle("警告").
                setMessage("确认是否退出登录（注销）？").
                setNegativeButton("取消", null).
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm the token clear is started first, then JPush is stopped and
                        // all of this app's shown notifications are cancelled.
                        clearMobileToken();
                        Logger.d("Setting ", "退出登录...");
                        JPushInterface.stopPush(context);
                        notiManager.cancelAll();
                    }
                }).show();
    }
}
