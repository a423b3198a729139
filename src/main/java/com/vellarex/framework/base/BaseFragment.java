/*
 * Gives fragments the same loading-dialog, error and session-exit behaviour as BaseActivity, tied
 * to the fragment rather than the activity. The context is the host activity captured in onCreate,
 * and prefsUtil is set only in onActivityCreated, so neither is ready before those callbacks.
 * Destruction cancels OkHttp requests tagged with this fragment and dismisses the dialog.
 */
package com.vellarex.framework.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.customviews.LoadingDialog;
import com.wangjie.androidbucket.present.ABSupportFragment;
import com.wangjie.androidbucket.utils.ABPrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;

public class BaseFragment extends ABSupportFragment implements IBaseViewer {

    private LoadingDialog loadingDialog;
    public Context context;
    protected ABPrefsUtil prefsUtil;

    /**
     * Returns an empty string unless a subclass overrides it.
     */
    public String getFragmentTitle() {

        return "";

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is read once here, and the saved context is not reassigned afterwards.
        context = getActivity();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefsUtil = ABPrefsUtil.getInstance();
    }



    @Override
    public void showLoadingDialog(String message) {
        if(message == null){
            showLoadingDialog();
        }else{
            LoadingDialog loadingDialog1 = getInstance(context,message);
            loadingDialog1.show();
        }
    }
    public void showLoadingDialog() {
        LoadingDialog loadingDialog1 = getInstance(context,null);
        loadingDialog1.show();
    }

    @Override
    public void cancelLoadingDialog() {
        if(loadingDialog!=null){
            loadingDialog.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only requests tagged with this fragment object are cancelled; those tagged with the host
        // activity continue.
        OkHttpUtils.getInstance().cancelTag(this);
        if(loadingDialog!=null){
            loadingDialog.cancel();
            loadingDialog=null;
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
        // Same parsing as in BaseActivity: a numeric code equal to ERROR_CODE_LOGIN_TIMEOUT
        // triggers exit(), and a non-numeric one throws NumberFormatException.
        Integer i = Integer.valueOf(errorCode);
        if(i == null)
            return;
        if(i == Constants.ERROR_CODE_LOGIN_TIMEOUT){
            exit();
        }
    }

    public void exit(){
        Intent intent=new Intent();
        intent.setAction("com.vellarex.yqkd.common.ACTION_SESSIONTOKEN_ERROR");
        context.sendBroadcast(intent);
    }

    /**
     * Lazily creates the single dialog on first use with the given context, which onCreate must
     * already have set.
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
}
