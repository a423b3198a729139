/*
 * Login screen that pre-fills the last saved username, checks that username and password are
 * non-empty, and passes them to LoginPresenter. On success it writes the session token, user id,
 * user type and notification switches to prefsUtil and replaces itself with MainActivity. When
 * launched through start(), it first shows a version-update dialog. A forced update disables the
 * login button and leaves download as the only way out of the dialog. A separate button opens the
 * free-trial application screen.
 */
package com.vellarex.yuqingsystem.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.vellarex.R;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.customviews.ClearEditText;
import com.vellarex.yuqingsystem.pojo.User;
import com.vellarex.yuqingsystem.ui.applyuse.ApplyForUseActivity;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.vellarex.yuqingsystem.utils.AppUtil;
import com.umeng.analytics.MobclickAgent;
import com.wangjie.androidbucket.log.Logger;
import com.wangjie.androidbucket.utils.ABAppUtil;

public class LoginActivity extends BaseActivity implements LoginViewer{

    private static final String TAG = "LoginActivity";

    // 用来判断复选框的状态
    public boolean isChecked;

    /**
     * Intent extra keys written by start() and read back in initData.
     */
    private static final String KEY_VERSION_NEW = "version_new";
    private static final String KEY_VERSION_UPDATE = "UPDATE";
    private static final String KEY_VERSION_MESSAGE = "VERSION_MESSAGE";

    /** Presenter */
    private LoginPresenter mPresenter;
    /** 登录按钮 */
    private Button loginBt;
    /** 是否记住密码（复选框） */
    private CheckBox loginCbx;
    /** 帐号 */
    private ClearEditText usernameEt;
    /** 密码 */
    private ClearEditText passwordEt;

    /**
     * App version string, sent with every login request.
     */
    private String mVersion;
    /**
     * Holds the device IMEI when phone-state permission is granted, otherwise an empty string.
     */
    private String mToken;

    /**
     * 启动LoginActivity
     * @param context
     * @param forceUpdate
     * @param message
     */
    public static void start(Context context, boolean forceUpdate, String message) {
        Intent intent = new Intent(context, LoginActivity.class);
        // start() always sets this flag to true, which is what makes initData show the update
        // dialog. A plain launch lacks the extra, so it reads as false.
        intent.putExtra(KEY_VERSION_NEW, true);
        intent.putExtra(KEY_VERSION_UPDATE, forceUpdate);
        intent.putExtra(KEY_VERSION_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views must be bound before initData, which writes the saved username into usernameEt and
        // may disable loginBt.
        initView();
        initData();
        initListener();
    }

    /** 初始化View */
    private void initView() {
        loginBt = (Button) findViewById(R.id.login_login_btn);
        loginCbx = (CheckBox) findViewById(R.id.login_remember_cbx);
        usernameEt = (ClearEditText) findViewById(R.id.login_username_et);
        passwordEt = (ClearEditText) findViewById(R.id.login_password_et);
    }

    /** 初始化Listener */
    private void initListener() {
        loginBt.setOnClickListener(onClickListener);
        findViewById(R.id.login_apply_use_btn).setOnClickListener(onClickListener);
        loginCbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LoginActivity.this.isChecked = isChecked;
            }
        });
    }

    /** 初始化Data */
    private void initData() {
        mPresenter = new LoginPresenter();
        mPresenter.setViewer(this);

        mVersion = ABAppUtil.getAppVersion();
        mToken = getDeviceImei();

        // The empty default makes setSelection(0) safe on first run. Otherwise the cursor lands
        // after the saved name, at 5 for a five-character name.
        String pre_username = prefsUtil.getString("pre_username", "");
        usernameEt.setText(pre_username);
        usernameEt.setSelection(pre_username.length());

        Intent intent = getIntent();
        boolean versionNew = intent.getBooleanExtra(KEY_VERSION_NEW, false);
        boolean forceUpdate = intent.getBooleanExtra(KEY_VERSION_UPDATE, false);
        // forceUpdate is only honoured when the update flag is present. A forced update also
        // disables login, so the user cannot continue on the old version.
        if (versionNew) {
            String versionMessage = intent.getStringExtra(KEY_VERSION_MESSAGE);
            showCheckDialog(forceUpdate, versionMessage);
            if (forceUpdate) {
                loginBt.setEnabled(false);
            }
        }
    }

    @Override
    public void login(String username, String password, String version, String mobileToken) {
        // Delegates to the presenter, which calls back onLogin or onError.
        mPresenter.login(username, password, version, mobileToken);
    }

    @Override
    public void onLogin(User user) {
        // 保存登录信息
        // 保存sessionToken
        prefsUtil.putString("pre_sessionToken", user.sessionToken);
        // 保存用户名
        prefsUtil.putString("pre_username", usernameEt.getText().toString().trim());
        // 保存UserId
        prefsUtil.putInt("pre_user_id", user.uid);
        // 保存用户类型
        prefsUtil.putInt("pre_userType", user.userType);
        // 保存是否推送预警消息
        prefsUtil.putBoolean("pre_auto_push_warn", user.push);
        // 保存免打扰
        prefsUtil.putBoolean("pre_no_disturbing", user.nightFree);
        // 保存文章推荐推送消息
        prefsUtil.putBoolean("pre_auto_push_recommend", user.readPushSwitch);
        // 保存文章推荐推送模块
        prefsUtil.putBoolean("pre_recommend_module", user.readingModular);
        // 提交
        prefsUtil.commit();
        // 统计
        MobclickAgent.onEvent(context, "login");
        // 开启主界面
        startMainActivity();
    }

    /** 启动主界面 */
    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish() takes the login screen off the back stack, so pressing back in the main screen
        // does not return here.
        finish();
    }

    private String getDeviceImei() {
        String deviceId = null;
        // Falls back to an empty string when READ_PHONE_STATE is not granted, so a device id is
        // never requested without the permission.
        if (AppUtil.checkPermission(context, "android.permission.READ_PHONE_STATE")) {
            deviceId = ABAppUtil.getDeviceIMEI(context);
        } else {
            // 用户禁用了权限
            deviceId = "";
        }
        return deviceId;
    }

    private void showCheckDialog(boolean force, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Non-cancelable, so back or an outside touch cannot close the dialog; it closes only
        // through its buttons.
        builder.setCancelable(false);
        builder.setTitle("版本更新");
        builder.setMessage(message);
        // A cancel button exists only for optional updates. A forced update offers only the
        // download button.
        if (!force) {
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
                // NEW_TASK lets the download link open in whatever app handles the URL as its own
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Both fields are read and trimmed on every click, even for the apply button, so input
            // that is only spaces counts as empty.
            String username = usernameEt.getText().toString().trim();
            String password = passwordEt.getText().toString().trim();
            switch (id) {
                case R.id.login_login_btn:
                        // Username is checked before password, so only the first empty field gets
                        // an error and focus. No request is sent until both are filled.
                        if (TextUtils.isEmpty(username)) {
                            usernameEt.setError("账号不能为空");
                            usernameEt.requestFocus();
                        } else {
                            if (TextUtils.isEmpty(password)) {
                                passwordEt.setError("密码不能为空");
                                passwordEt.requestFocus();
                            } else {
                                // Sends the trimmed credentials and the app version, with an empty
                                // string as the mobile token.
                                login(username, password, mVersion, "");
                            }
                        }
                    break;
                case R.id.login_apply_use_btn:
                    // Opens the free-trial form on top of the login screen, which stays on the
                    // back stack.
                    startActivity(new Intent(context, ApplyForUseActivity.class));
                    break;
            }
        }
    };
}
