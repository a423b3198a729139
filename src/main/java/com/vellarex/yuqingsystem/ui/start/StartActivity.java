/*
 * Launch screen that decides where the user lands. onCreate asks for runtime permissions, and init
 * runs once they are granted or once the user answers the request. init starts a version check and
 * posts a message that calls start two seconds later. start compares the saved version preference
 * with the running version. A missing or different value shows the welcome pages. Otherwise a
 * reported update sends the user to login with the update prompt, and anything else tries a quick
 * login that leads to the main or login screen. Version results arrive asynchronously and are kept
 * in fields that start reads.
 */
package com.vellarex.yuqingsystem.ui.start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.vellarex.R;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.yuqingsystem.ui.login.LoginActivity;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.vellarex.yuqingsystem.ui.welcome.WelcomeActivity;
import com.wangjie.androidbucket.utils.ABAppUtil;

import java.lang.ref.WeakReference;

public class StartActivity extends BaseActivity implements QuickLoginViewer {

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Request code that onRequestPermissionsResult matches to continue startup after the
     * permission dialog.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 999;

    private ImageView logoImage;
    private static final int MSG_STARTER = 0x21;
    private StarterHandler handler;
    private QuickLoginPresenter mPresenter;

    private String currentVersion;
    private boolean hasNewVersion;
    private boolean forceUpdate;
    private String message;
    private boolean checkedVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_acitvity);
        verifyStoragePermissions(this);
    }

    private void init() {
        logoImage = (ImageView) findViewById(R.id.start_logo_Iv);
        logoImage.setImageResource(R.mipmap.ic_start_logo);
        mPresenter = new QuickLoginPresenter();
        mPresenter.setViewer(this);
        currentVersion = ABAppUtil.getAppVersion();
        checkVersion(currentVersion);

        handler = new StarterHandler(this);
        // The two-second delay gives the version check time to answer before start reads its
        // result. If no answer has come, checkedVersion is still false and start continues as if
        // there were no update.
        handler.sendEmptyMessageDelayed(MSG_STARTER, 2000);

    }

    public void verifyStoragePermissions(Activity activity) {

        // Only the first entry's grant state decides whether to prompt. When it is already
        // granted, init runs at once.
        if (PERMISSIONS_STORAGE.length > 0) {
            // Check whether the first requested permission is granted
            int permission = ActivityCompat.checkSelfPermission(activity, PERMISSIONS_STORAGE[0]);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            } else {
                init();
            }
        }
    }

    /**
     * 入口方法
     */
    public void start() {
        String sessionToken = prefsUtil.getString("pre_sessionToken");
        String localVersion = prefsUtil.getString("pre_version", "");

        // An empty saved version means the welcome pages were never finished, because
        // WelcomeActivity stores it on the last page's click. A different one means the app
        // version changed, for example saved "1.2" against running "1.3". Both cases show the
        // welcome pages.
        if (!TextUtils.isEmpty(localVersion) && currentVersion.equals(localVersion)) {
            // The update prompt takes priority over quick login only when a version answer has
            // arrived and it reported a new version.
            if (checkedVersion && hasNewVersion) {
                // 有新版本：到登录页提示更新
                LoginActivity.start(this, forceUpdate, message);
                finish();
                return;
            }
            // A missing id yields 0, which the presenter rejects without a request, leading to the
            // login screen.
            int uid = prefsUtil.getInt("pre_user_id", 0);

            quickLogin(sessionToken, uid);
        } else {
            startWelcome();
        }
    }

    @Override
    public void quickLogin(String sessionToken, int uid) {
        mPresenter.quickLogin(sessionToken, uid);
    }

    @Override
    public void onQuickLogin(boolean isQuickLogin, String msg) {
        Intent intent = new Intent();

        if (isQuickLogin) {
            intent.setClass(this, MainActivity.class);
        } else {
            intent.setClass(this, LoginActivity.class);
        }

        // Closing this screen first keeps it out of the back stack, so Back from the next screen
        // does not return here.
        this.finish();
        this.startActivity(intent);
    }

    private void startWelcome() {
        Intent intent = new Intent(context, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void checkVersion(String currentVersion) {
        mPresenter.checkNewVersion(currentVersion);
    }

    @Override
    public void onVersionUpdate(boolean hasNewVersion, boolean force, String msg) {
        // Marks that an answer arrived so start can rely on hasNewVersion, forceUpdate and
        // message.
        this.checkedVersion = true;

        this.hasNewVersion = hasNewVersion;
        this.forceUpdate = force;
        this.message = msg;
    }

    @Override
    public void onError(String errorMessage, String errorCode) {
        super.onError(errorMessage, errorCode);
        // An error also counts as a finished check while hasNewVersion keeps its earlier value,
        // false by default, so start goes on to quick login.
        this.checkedVersion = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping queued messages stops the delayed start from firing after this screen is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 申请权限结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToastMessage("权限被禁止、可能会影响相应模块使用!");
                }
                // init runs whether or not permission was granted; a denial only adds a warning
                // toast.
                init();
                break;
        }
    }

    /**
     * Static handler with a weak reference, so the queued delayed message does not keep the
     * activity alive. If the activity is already collected, the message is ignored.
     */
    private static class StarterHandler extends Handler {
        WeakReference<Activity> mWeakReference;

        public StarterHandler(Activity activity) {
            this.mWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_STARTER:
                    ((StartActivity) activity).start();
                    break;
                default:
                    break;
            }
        }
    }
}
