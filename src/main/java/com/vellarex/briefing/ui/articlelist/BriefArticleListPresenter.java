/*
 * Turns the activity's page and delete requests into HTTP calls and sends the answers back to the
 * viewer held by the base class. Both requests treat only a response type of "success" as success.
 * Any other type passes its message and code to viewer.onError, and a transport error passes its
 * message with a null code.
 */
package com.vellarex.briefing.ui.articlelist;

import com.vellarex.briefing.entity.BriefingPage;
import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class BriefArticleListPresenter extends BasePresenter<BriefArticleListViewer, ABNoneInteractorImpl> {

    void getBriefArticleList(String reportId, int pageNo) {
        // For example, report id "abc" and page 2 give URL_BRIEF_ARTICLE_LIST + "/abc/2".
        String url = HttpServerAPI.URL_BRIEF_ARTICLE_LIST + "/" + reportId + "/" + pageNo;
        GetBuilder params = OkHttpUtils.get().url(url);
        goRequest(params, new GsonCallback<HttpBaseResponse<BriefingPage>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<BriefingPage> response) {
                String resultType = response.getType();
                if (resultType.equals("success")) {
                    BriefingPage data = response.getData();
                    // A missing payload becomes an empty BriefingPage, so the viewer never
                    // receives null here.
                    if (data == null) {
                        viewer.onGetBriefArticleList(new BriefingPage());
                    } else {
                        viewer.onGetBriefArticleList(data);
                    }
                } else {
                    String message = response.getMessage();
                    String errorCode = response.getCode();
                    viewer.onError(message, errorCode);
                }
            }

            @Override
            public void onError(String message) {
                viewer.onError(message, null);
            }
        });
    }


    void deleteArticle(String reportId, String guid) {
        // The delete is a form POST with reportId and guid fields.
        PostFormBuilder params = OkHttpUtils.post().url(HttpServerAPI.URL_BRIEF_DELETE_ARTICLE).addParams("reportId", reportId).addParams("guid", guid);
        goRequest(params, new GsonCallback<HttpBaseResponse<String>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<String> response) {
                String resultType = response.getType();
                if (resultType.equals("success")) {
                    // A successful delete carries no data the viewer needs; it only reloads.
                    viewer.onDeleteArticle(true);
                } else {
                    String message = response.getMessage();
                    String errorCode = response.getCode();
                    viewer.onError(message, errorCode);
                }
            }

            @Override
            public void onError(String message) {
                viewer.onError(message, null);
            }
        });
    }
}
