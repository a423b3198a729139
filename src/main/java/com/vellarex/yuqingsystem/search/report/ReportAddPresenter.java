/*
 * Sends the new report name as a form POST to the brief-add endpoint and passes the outcome back
 * to the view. A response whose type is "success" leads to onAddNewReport(true). Any other
 * response type, or a request that fails, goes to the viewer's onError.
 */
package com.vellarex.yuqingsystem.search.report;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class ReportAddPresenter extends BasePresenter<ReportAddViewer, ABNoneInteractorImpl> {
    void addNewReport(String name) {
        PostFormBuilder builder = OkHttpUtils.post().url(HttpServerAPI.URL_BRIEF_ADD).addParams("name",name);
        goRequest(builder,new GsonCallback<HttpBaseResponse<String>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<String> response) {
                if(response.getType().equals("success")) {
                    viewer.onAddNewReport(true);
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String error) {
                // A failed request carries no server error code, so null is passed as the code.
                viewer.onError(error, null);
            }
        });
    }
}
