/*
 * Sends the detail screen's network requests through goRequest and routes each JSON reply, parsed
 * into HttpBaseResponse, back to the viewer. A reply whose type is "success" goes to the matching
 * viewer callback. Any other reply goes to viewer.onError with the server's message and code. A
 * transport failure goes to onError with a null code. The report-list and add-to-report requests
 * show a loading dialog in onBefore and cancel it in onAfter. The viewer must be set first through
 * setViewer, as the activity does.
 */
package com.vellarex.yuqingsystem.search.info;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.search.pojo.Report;
import com.vellarex.yuqingsystem.search.pojo.Search;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Request;

public class SearchInfoPresenter extends BasePresenter<SearchInfoViewer, ABNoneInteractorImpl> {

    private static final String TAG = "SearchInfoPresenter";

    void getArticleDetail(String guid){
        // For example, guid "g1" requests URL_ARTICLE_DETAIL + "/g1/0", which always ends with the
        // fixed "/0" segment.
        String url = HttpServerAPI.URL_ARTICLE_DETAIL + "/" + guid + "/0";

        goRequest(OkHttpUtils.get().url(url), new GsonCallback<HttpBaseResponse<Search>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<Search> response) {
                if (response.getType().equals("success")) {
                    // The activity drops this result if the user has already moved to another
                    // article.
                    viewer.onGetArticleDetail(response.getData());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String error) {
                viewer.onError(error, null);
            }
        });
    }

    void addFavorite(Search search) {
        goRequest(OkHttpUtils
                .post()
                .url(HttpServerAPI.URL_F_ADD)
                .addParams("guid", search.guid)
                .addParams("title", search.title)
                .addParams("site", search.site)
                .addParams("type", "1")
                .addParams("level", search.level + ""),
                new GsonCallback<HttpBaseResponse<Integer>>() {

                    @Override
                    public void onGsonResponse(HttpBaseResponse<Integer> response) {
                        if (response.getType().equals("success")){
                            // The returned integer is treated by the viewer as the new favorite
                            // state.
                            viewer.onGetFavoriteSate(response.getData());
                        }else{
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        viewer.onError(error, null);
                    }
                })
        ;
    }

    void getReportList() {
        goRequest(OkHttpUtils
                .get()
                .url(HttpServerAPI.URL_BRIEF_ALL_REPORT),
                new GsonCallback<HttpBaseResponse<List<Report>>>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        // The loading dialog is opened with an empty message here, and the onAfter
                        // override below cancels it.
                        viewer.showLoadingDialog("");
                    }

                    @Override
                    public void onAfter(int id) {
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpBaseResponse<List<Report>> response) {
                        if (response.getType().equals("success")){
                            // The list may be null, in which case the activity shows no picker.
                            viewer.onGetReportList(response.getData());
                        }else{
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        viewer.onError(error, null);
                    }
                })
        ;
    }
    /** 添加信息到报告中 */
    void addArticleToReport(String reportId, String articleId){
        goRequest(OkHttpUtils
                .post()
                .url(HttpServerAPI.URL_BRIEF_ADD_ARTICLE)
                .addParams("reportId", reportId)
                .addParams("guid", articleId),
                new GsonCallback<HttpBaseResponse<Integer>>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        viewer.showLoadingDialog("正在添加");
                    }

                    @Override
                    public void onAfter(int id) {
                        viewer.cancelLoadingDialog();
                    }
                    @Override
                    public void onGsonResponse(HttpBaseResponse<Integer> response) {
                        if (response.getType().equals("success")){
                            // Only the server's message is shown; the integer data of the reply is
                            // not used.
                            viewer.onAddReportArticle(response.getMessage());
                        }else{
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // There is no server reply here, so no code is passed.
                        viewer.onError(error, null);
                    }
                })
        ;
    }
}
