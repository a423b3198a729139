/*
 * Sends a free-trial application as a form POST and reports the outcome to ApplyForUseViewer. The
 * bean's fields become form parameters. The request and its callback go to goRequest. The callback
 * shows a loading dialog before the call and clears it afterwards. It then routes a
 * server-reported error or a network failure to onError and any other response to onApplyFor.
 */
package com.vellarex.yuqingsystem.ui.applyuse;

import android.support.v4.util.ArrayMap;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.pojo.FreeTrialApplyBean;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Request;

public class ApplyForUsePresenter extends BasePresenter<ApplyForUseViewer, ABNoneInteractorImpl> {

    void applyFor(FreeTrialApplyBean bean) {
        // userName and phone are always added, even when null. Company and message are added only
        // when non-null, so a null value leaves out the key entirely.
        Map<String, String> params = new ArrayMap<>();
        params.put("userName", bean.userName);
        params.put("phone", bean.phone);
        if(null != bean.company) {
            params.put("company", bean.company);
        }
        if(null != bean.message){
            params.put("message", bean.message);
        }
        goRequest(
                OkHttpUtils.post()
                        .url(HttpServerAPI.URL_APPLY_FOR_USE)
                        .params(params),
                new GsonCallback<HttpBaseResponse<String>>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Loading dialog is shown before the request starts and is removed in
                        // onAfter once the request finishes.
                        viewer.showLoadingDialog("请稍等...");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpBaseResponse<String> response) {
                        // The server marks failure with a type of "error". Its message and code go
                        // to the viewer, and any other type is treated as success, with the String
                        // payload unused.
                        if (response.getType().equals("error")) {
                            viewer.onError(response.getMessage(), response.getCode());
                        } else {
                            viewer.onApplyFor();
                        }
                    }

                    @Override
                    public void onError(String info) {
                        // Transport or parse failures have no server code, so null is passed as
                        // the code.
                        viewer.onError(info, null);
                    }
                }
        );
    }

}
