/*
 * Loads the list of briefs and adds an article to a chosen brief, reporting both results to a
 * ReportInfoViewer. Each request uses a GsonCallback whose onBefore shows a loading dialog and
 * whose onAfter cancels it. Responses of type "success" go to the matching on-callback. Other
 * types and callback errors go to viewer.onError.
 */
package com.vellarex.yuqingsystem.report.presenter;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.report.entity.Brief;
import com.vellarex.yuqingsystem.report.viewer.ReportInfoViewer;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.wangjie.androidbucket.utils.ABPrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Request;

public class ReportInfoPresenter extends BasePresenter<ReportInfoViewer, ABNoneInteractorImpl> {

    /**
     * The session token is read from preferences under "pre_sessionToken" each time this runs, so
     * a token saved after an earlier call is picked up on the next one.
     */
    public void getReportList() {

        goRequest(
                OkHttpUtils.get()
                        .url(HttpServerAPI.URL_BRIEF_ALL_REPORT)
                        .addHeader("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken"))
                , new GsonCallback<HttpBaseResponse<List<Brief>>>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        viewer.showLoadingDialog("");
                    }

                    @Override
                    public void onAfter(int id) {
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpBaseResponse<List<Brief>> response) {
                        if (response.getType().equals("success")) {
                            viewer.onGetReportList(response.getData());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        viewer.onError(message, null);
                    }
                });
    }

    /**
     * Posts reportId and guid as form parameters. The response's Integer data is never read; only
     * the server message reaches onAddReportArticle.
     */
    public void addArticleToReport(String reportId, String guid) {

        goRequest(
                OkHttpUtils.post()
                        .url(HttpServerAPI.URL_BRIEF_ADD_ARTICLE)
                        .addParams("reportId", reportId)
                        .addParams("guid", guid)
                , new GsonCallback<HttpBaseResponse<Integer>>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        // Unlike the list request, which opens the dialog with an empty message,
                        // this dialog carries a fixed message.
                        viewer.showLoadingDialog("正在添加");
                    }

                    @Override
                    public void onAfter(int id) {
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpBaseResponse<Integer> response) {
                        if (response.getType().equals("success")) {
                            viewer.onAddReportArticle(response.getMessage());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Errors raised by the callback itself carry no server code, so null is
                        // passed.
                        viewer.onError(message, null);
                    }
                });
    }

}
