/*
 * Uploads the device push token to the server and reports failures to the MainViewer; a successful
 * upload produces no callback.
 */
package com.vellarex.yuqingsystem.ui.main;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

public class MainPresenter extends BasePresenter<MainViewer, ABNoneInteractorImpl> {

    private static final String TAG = "MainPresenter";

    void registerAlias() {

    }

    /**
     * Posts the token as form field mobileToken. A response whose type is not "success" passes its
     * message and code to onError, and a request failure passes the error text with a null code.
     */
    void updateMobileToken(String mobileToken) {
        goRequest(OkHttpUtils.post()
                .url(HttpServerAPI.URL_SETTING_UPDATE_TOKEN)
                .addParams("mobileToken", mobileToken), new GsonCallback<HttpBaseResponse<String>>() {

            @Override
            public void onGsonResponse(HttpBaseResponse<String> response) {
                if (!response.getType().equals("success")) {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String error) {
                viewer.onError(error, null);
            }
        });
    }

}
