/*
 * Supplies the behaviour that screens share. On create it registers with the activity stack
 * manager; on destroy it unregisters, cancels OkHttp requests tagged with this activity and
 * dismisses the dialog. It provides title-bar helpers that look views up by resource name and one
 * loading dialog created lazily by getInstance. Its error handling shows a toast and broadcasts a
 * session-token error when the code equals the login-timeout constant. Analytics session calls run
 * in onResume and onPause.
 */
package com.vellarex.framework.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.customviews.LoadingDialog;
import com.vellarex.framework.utils.ActivityStackManager;
import com.umeng.analytics.MobclickAgent;
import com.wangjie.androidbucket.present.ABAppCompatActivity;
import com.wangjie.androidbucket.utils.ABPrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;

public class BaseActivity extends ABAppCompatActivity implements IBaseViewer {
    private LoadingDialog loadingDialog;
    public Context context;
    public ABPrefsUtil prefsUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefsUtil = ABPrefsUtil.getInstance();
        ActivityStackManager.getInstance().pushActivity(this);
        // Portrait is forced only on API levels below 24; on 24 and above the orientation set
        // elsewhere stays in effect.
        if (Build.VERSION.SDK_INT < 24) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }



    //设置标题栏标题
    public void setTitleBar(@NonNull String value) {

        // The view id is resolved by name at runtime, so a layout without
        // include_title_bar_title_tv leaves the title unchanged instead of failing.
        TextView name = (TextView) findViewById(this
                .getResources().getIdentifier(
                        "include_title_bar_title_tv", "id", this.getPackageName()));
        if (name != null)
            name.setText(value);

    }

    //设置标题栏标题
    public void setTitleBar(@StringRes int res_id) {

        TextView name = (TextView) findViewById(this
                .getResources().getIdentifier(
                        "include_title_bar_title_tv", "id", this.getPackageName()));
        if (name != null)
            name.setText(res_id);

    }

    public void showBackView() {
        // When the layout has the left button, it becomes visible and a click on it finishes this
        // activity.
        TextView name = (TextView) findViewById(this
                .getResources().getIdentifier(
                        "include_title_bar_left_ibtn", "id", this.getPackageName()));
        if (name != null) {
            name.setVisibility(View.VISIBLE);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void showLoadingDialog(String string) {
        if (string == null) {
            showLoadingDialog();
        } else {
            // The local variable shadows the field, but getInstance stores the dialog in the
            // field, so cancelLoadingDialog and onDestroy still reach it.
            LoadingDialog loadingDialog = getInstance(context, string);
            loadingDialog.show();
        }
    }

    public void showLoadingDialog() {
        LoadingDialog loadingDialog = getInstance(context, null);
        loadingDialog.show();

    }

    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    public void clearWindowBackground() {
        getWindow().setBackgroundDrawable(null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().popActivity(this);
        // Requests built through BasePresenter.goRequest carry the viewer as their tag, so those
        // made with this activity as viewer are cancelled together with the screen.
        OkHttpUtils.getInstance().cancelTag(this);
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
    @Override
    public void onError(String s, String errorCode) {
        if(s != null){
            showToastMessage(s);
        }
        if(errorCode == null){
            return;
        }
        // A numeric code equal to ERROR_CODE_LOGIN_TIMEOUT triggers exit(), and any other number
        // only leaves the toast. A non-numeric string makes Integer.valueOf throw
        // NumberFormatException.
        Integer i = Integer.valueOf(errorCode);
        if(i == null)
            return;
        if(i == Constants.ERROR_CODE_LOGIN_TIMEOUT){
            exit();
        }
    }

    /**
     * Only sends a broadcast with a fixed session-token-error action; any receiver registered for
     * that action decides what follows.
     */
    public void exit(){
        Intent intent=new Intent();
        intent.setAction("com.vellarex.yqkd.common.ACTION_SESSIONTOKEN_ERROR");
        context.sendBroadcast(intent);
    }


    /**
     * Reuses one dialog per activity. A null or empty message resets the text to the default
     * loading message, so an earlier custom message never carries over.
     */
    public LoadingDialog getInstance(Context context, String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (!TextUtils.isEmpty(message)) {
            loadingDialog.setMessage(message);
        }else{
            loadingDialog.setMessage("正在加载");
        }

        return loadingDialog;
    }

    /**
     * 用户级别
     */
    protected int getUserType(){
        return  prefsUtil.getInstance().getInt("pre_userType", 0);
    }
    /**
     * 判断推荐模块是否打开
     */
    protected boolean hasRecommend() {
        return prefsUtil.getInstance().getBoolean("pre_recommend_module", false);
    }

    /**
     * 友盟
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
