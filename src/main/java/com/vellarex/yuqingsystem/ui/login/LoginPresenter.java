/*
 * Sends the login credentials, app version and mobile token as a form POST and reports the result
 * to LoginViewer. The request and its callback go to goRequest. The callback shows a loading
 * dialog before the call and cancels it afterwards. A response typed "error" goes to onError with
 * the server's message and code. Any other response has its User payload passed to onLogin, and
 * network or parse failures go to onError with a null code.
 */
package com.vellarex.yuqingsystem.ui.login;

import android.util.Log;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.pojo.User;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;

public class LoginPresenter extends BasePresenter<LoginViewer, ABNoneInteractorImpl> {

    private static final String TAG = "LoginPresenter";

    void login(String username, String password, String version, String mobileToken) {
        // Each value is added as its own form parameter under the name shown, including empty
        // strings such as a blank mobile token.
        goRequest(
                OkHttpUtils.post()
                        .url(HttpServerAPI.URL_LOGIN)
                        .addParams("username", username)
                        .addParams("password", password)
                        .addParams("version", version)
                        .addParams("mobileToken", mobileToken),
                new GsonCallback<HttpBaseResponse<User>>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Loading dialog is opened before sending and is always closed in onAfter,
                        // whichever outcome follows.
                        viewer.showLoadingDialog("正在登录");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpBaseResponse<User> response) {
                        // 只记录响应类型，不输出含sessionToken的用户数据
                        Log.d(TAG, "onGsonResponse: " + response.getType());
                        // Only the type "error" counts as failure. Any other type is treated as a
                        // successful login.
                        if (response.getType().equals("error")) {
                            viewer.onError(response.getMessage(), response.getCode());
                        } else {
                            // The User from the data field goes to onLogin without checks, and the
                            // activity saves its session token and settings.
                            User user = response.getData();
                            viewer.onLogin(user);
                        }
                    }

                    @Override
                    public void onError(String info) {
                        // Failures with no server response carry no code, so null is passed.
                        viewer.onError(info, null);
                    }
                }
        );
    }
}
