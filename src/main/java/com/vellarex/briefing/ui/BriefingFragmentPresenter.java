/*
 * Sends the briefing-column requests to the server and reports each outcome to the attached
 * BriefingFragmentViewer. Every method hands a request builder and a GsonCallback to goRequest,
 * and the callback parses the reply into an HttpBaseResponse. Listing uses a GET with the page
 * number in the path. Adding, renaming and deleting are POSTs with form parameters. A reply whose
 * type is not "success" is passed to viewer.onError with the server's message and code. A
 * transport-level failure is passed with only the error string and a null code.
 */
package com.vellarex.briefing.ui;

import com.vellarex.briefing.entity.BriefingPage;
import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

public class BriefingFragmentPresenter extends BasePresenter<BriefingFragmentViewer, ABNoneInteractorImpl> {
    /**
     * 根据不同适合去加载不同专栏
     *
     * @param pageNo 专栏页码
     */
    void getReportList(int pageNo) {
        // The page number becomes the last path segment. For example, 3 gives
        // ".../reportList/3".
        String url = HttpServerAPI.URL_BRIEF_LIST + "/" + pageNo;
        goRequest(OkHttpUtils.get().url(url),new GsonCallback<HttpBaseResponse<BriefingPage>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<BriefingPage> response) {
                // A "success" reply with no data still counts as a failure: the viewer gets the
                // server message and a null code, so it cannot tell this case apart from a network
                // error by the code alone.
                if (response.getType().equals("success")) {
                    BriefingPage data = response.getData();
                    if (data != null) {
                        viewer.onGetBriefingColumn(data);
                    } else {
                        viewer.onError(response.getMessage(), null);
                    }
                } else {
                    // Only here does the viewer receive a code, taken from the failed server
                    // reply.
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String error) {
                // Nothing came back from the server, so there is no code and null is passed.
                viewer.onError(error, null);
            }
        });
    }

    /**
     * 新增办公专栏
     *
     * @param name 专栏名称
     */
    void addNewBriefing(String name) {
        // The column name goes as the form field "name". The String payload of the reply is never
        // read; only its type decides the outcome.
        goRequest(OkHttpUtils.post().url(HttpServerAPI.URL_BRIEF_ADD).addParams("name",name),new GsonCallback<HttpBaseResponse<String>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<String> response) {
                if (response.getType().equals("success")) {
                    viewer.onUpdateBriefing(true);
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

    /**
     * 修改办公专栏名称
     *
     * @param newName    新专栏名字
     * @param reportId id
     */
    void updateBriefingName(String newName,  String reportId) {
        // The column is picked by "reportId", and "name" carries its new title.
        goRequest(OkHttpUtils.post().url(HttpServerAPI.URL_BRIEF_UPDATE).addParams("name",newName).addParams("reportId",reportId),new GsonCallback<HttpBaseResponse<String>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<String> response) {
                if (response.getType().equals("success")) {
                    viewer.onUpdateBriefing(true);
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

    /**
     * All three changes (add, rename and delete) report success as onUpdateBriefing(true), so the
     * viewer cannot tell from this callback which one finished.
     */
    void deleteBriefing(String reportId) {
        goRequest(OkHttpUtils.post().url(HttpServerAPI.URL_BRIEF_DELETE).addParams("reportId",reportId),new GsonCallback<HttpBaseResponse<String>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<String> response) {
                if (response.getType().equals("success")) {
                    viewer.onUpdateBriefing(true);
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
}
