/*
 * Presenter for the warning detail screen. Each method builds one OkHttpUtils request and passes
 * it, with a GsonCallback, to the inherited goRequest. The callback then routes the parsed
 * HttpBaseResponse back to the viewer. A response whose type equals "success" goes to the matching
 * on... method of WarnInfoViewer. Any other type goes to viewer.onError with the server's message
 * and code, and a callback-level failure goes to onError with a null code. The report list,
 * add-to-report, remove and grade calls also show a loading dialog in onBefore and dismiss it in
 * onAfter. Only remove and grade send the stored session token header.
 */
package com.vellarex.yuqingsystem.warn.activity.info;

import android.util.Log;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.warn.pojo.Report;
import com.vellarex.yuqingsystem.warn.pojo.Warning;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.wangjie.androidbucket.utils.ABPrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Request;

public class WarnInfoPresenter extends BasePresenter<WarnInfoViewer, ABNoneInteractorImpl> {

    private static final String TAG = "WarnInfoPresenter";

    /**
     * Builds the detail URL as base + "/" + guid + "/0". For guid "a1b2" that gives
     * URL_ARTICLE_DETAIL/a1b2/0.
     */
    void getArticleDetail(String guid) {
        String url = HttpServerAPI.URL_ARTICLE_DETAIL + "/" + guid + "/0";

        goRequest(OkHttpUtils
                        .get()
                        .url(url),
                new GsonCallback<HttpBaseResponse<Warning>>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse<Warning> response) {
                        // equals is case-sensitive, so only the exact type "success" reaches
                        // onGetArticleDetail. "SUCCESS" or any other value is reported as an error
                        // together with the server's code.
                        if (response.getType().equals("success")) {
                            viewer.onGetArticleDetail(response.getData());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // This path has no server response to read a code from, so the viewer gets
                        // a null code and must accept it.
                        viewer.onError(errorMessage, null);
                    }

                });
    }

    /**
     * Posts the warning's guid, title, site and level as form parameters, with type fixed at "1".
     */
    void addFavorite(Warning warning) {
        goRequest(OkHttpUtils
                        .post()
                        .url(HttpServerAPI.URL_F_ADD)
                        .addParams("guid", warning.guid)
                        .addParams("title", warning.title)
                        .addParams("site", warning.site)
                        .addParams("type", "1")
                        .addParams("level", warning.level + ""),
                new GsonCallback<HttpBaseResponse<Integer>>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse<Integer> response) {
                        if (response.getType().equals("success")) {
                            // The response data is handed over as the favorite id. onAddFavorite
                            // takes an int, so the Integer is unboxed here.
                            viewer.onAddFavorite(response.getData());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        viewer.onError(errorMessage, null);
                    }

                });
    }

    /**
     * Fetches the reports a user can pick from for addArticleToReport. Unlike the two calls above,
     * it shows a loading dialog, here with empty text.
     */
    void getReportList() {
        goRequest(OkHttpUtils
                        .get()
                        .url(HttpServerAPI.URL_BRIEF_ALL_REPORT),
                new GsonCallback<HttpBaseResponse<List<Report>>>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        viewer.showLoadingDialog("");
                    }

                    @Override
                    public void onAfter(int id) {
                        // onAfter is the closing counterpart of onBefore, so the dialog opened
                        // above is dismissed once the request finishes.
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpBaseResponse<List<Report>> response) {
                        if (response.getType().equals("success")) {
                            viewer.onGetReportList(response.getData());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        viewer.onError(errorMessage, null);
                    }

                });
    }

    /**
     * Links an article to a report by posting both ids as form parameters.
     */
    void addArticleToReport(String reportId, String guid) {
        goRequest(OkHttpUtils
                        .post()
                        .url(HttpServerAPI.URL_BRIEF_ADD_ARTICLE)
                        .addParams("reportId", reportId)
                        .addParams("guid", guid),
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
                        if (response.getType().equals("success")) {
                            // On success the viewer receives the server's message text rather than
                            // the response data.
                            viewer.onAddReportArticle(response.getMessage());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        viewer.onError(errorMessage, null);
                    }

                });
    }

    /**
     * Unlike the package-private calls above, removeWarn and grade are public. They also send the
     * session token stored in preferences.
     */
    public void removeWarn(String guid) {
        goRequest(OkHttpUtils
                        .post()
                        .url(HttpServerAPI.URL_M_REMOVE)
                        .addParams("guid", guid)
                        .addHeader("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken", "")),
                new GsonCallback<HttpBaseResponse<String>>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        // super is called first so GsonCallback's own onBefore handling still
                        // runs. The loading dialog is then shown with a null message.
                        super.onBefore(request, id);
                        viewer.showLoadingDialog(null);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpBaseResponse<String> response) {
                        // Logs the whole parsed response before branching on its type.
                        Log.d(TAG, "onGsonResponse: " + response);
                        if (response.getType().equals("success")) {
                            viewer.onRemove(response.getMessage());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        viewer.onError(errorMessage, null);
                    }

                });
    }

    /**
     * Both parameters are final so the anonymous callback can read grade and hand it back in
     * onGrade.
     */
    public void grade(final String guid, final Integer grade) {
        goRequest(OkHttpUtils
                        .post()
                        .url(HttpServerAPI.URL_M_GRADE)
                        .addParams("guid", guid)
                        .addParams("grade", "" + grade)
                        .addHeader("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken", "")),
                new GsonCallback<HttpBaseResponse<String>>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        viewer.showLoadingDialog(null);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpBaseResponse<String> response) {
                        Log.d(TAG, "onGsonResponse: " + response);
                        if (response.getType().equals("success")) {
                            // Echoes the grade that was requested, not one read from the response,
                            // together with the server message.
                            viewer.onGrade(grade, response.getMessage());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        viewer.onError(errorMessage, null);
                    }

                });
    }

}
