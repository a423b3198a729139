/*
 * Fetches the filter menu list with a GET that carries the stored session token, showing the
 * viewer's loading dialog while the request runs. A "success" type hands the parsed list to
 * onGetScreenList. Any other type forwards the server message and code to onError, and a callback
 * failure calls onError with a null code.
 */
package com.vellarex.yuqingsystem.warn.activity.screen;

import android.util.Log;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.warn.fragments.warnlist.WarnListInteractorImpl;
import com.vellarex.yuqingsystem.warn.pojo.ScreenMenu;
import com.wangjie.androidbucket.utils.ABPrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Request;

public class ScreenActivityPresenter extends BasePresenter<ScreenActivityViewer, WarnListInteractorImpl> {
    private static final String TAG = "ScreenActivityPresenter";

    public void getScreenList() {
        goRequest(OkHttpUtils
                .get()
                .url(HttpServerAPI.URL_M_SCREEN_LIST)
                .addHeader("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken", "")),
                new GsonCallback<HttpBaseResponse<ArrayList<ScreenMenu>>>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse<ArrayList<ScreenMenu>> response) {

                        Log.d(TAG, "onGsonResponse: " + response);
                        if (response.getType().equals("success")) {
                            viewer.onGetScreenList(response.getData());
                        } else {
                            viewer .onError(response.getMessage(),response.getCode());
                        }
                    }
                    @Override
                    public void onBefore(Request request, int id) {
                        // Calling super first keeps GsonCallback's own onBefore handling ahead of
                        // showing the dialog.
                        super.onBefore(request, id);
                        viewer.showLoadingDialog(null);
                    }
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Closes the dialog opened in onBefore once the request has finished.
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        viewer.onError(errorMessage,null);
                    }
                });
    }
}
