/*
 * Sends a POST that creates a new brief under the given name and reports the outcome to the
 * attached BriefAddViewer, mapping a "success" type to onAddNewReport(true) and any other type to
 * onError.
 */
package com.vellarex.yuqingsystem.report.presenter;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.report.viewer.BriefAddViewer;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

public class BriefAddPresenter extends BasePresenter<BriefAddViewer, ABNoneInteractorImpl> {

    /**
     * No onBefore or onAfter override is given, so no loading dialog is shown for this request.
     */
    public void addNewReport(String name) {

        goRequest(
                OkHttpUtils.post()
                        .url(HttpServerAPI.URL_BRIEF_ADD)
                        .addParams("name", name)
                , new GsonCallback<HttpBaseResponse<String>>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse<String> response) {
                        if (response.getType().equals("success")) {
                            viewer.onAddNewReport(true);
                        } else {
                            // A non-success response forwards the server's message and code, while
                            // the callback's own onError below always passes null as the code.
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        viewer.onError(message, null);
                    }
                });
    }

}
