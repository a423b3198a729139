/*
 * Loads the top-level report titles and, for a chosen parent id, its child titles, passing each
 * list to a ReportTitleViewer. Both requests are plain GETs whose responses are logged. A
 * "success" type goes to the matching on-callback, and any other type, or a callback error, goes
 * to onError. The title request treats a null or empty list as an error, while the child request
 * passes its data through unchecked. Only the child request shows a loading dialog, opened before
 * the request and closed in both callback paths.
 */
package com.vellarex.yuqingsystem.report.presenter;

import android.util.Log;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.framework.utils.CommonUtil;
import com.vellarex.yuqingsystem.report.entity.ReportChildTitle;
import com.vellarex.yuqingsystem.report.entity.ReportTitle;
import com.vellarex.yuqingsystem.report.viewer.ReportTitleViewer;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportTitlePresenter extends BasePresenter<ReportTitleViewer, ABNoneInteractorImpl> {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Requests URL_REPORT_LIST without parameters. When the list is null or empty, onError gets
     * the server message and no code, so onGetTitle always receives at least one entry.
     */
    public void getTitle() {

        goRequest(
                OkHttpUtils.get().url(HttpServerAPI.URL_REPORT_LIST)
                , new GsonCallback<HttpBaseResponse<List<ReportTitle.ReportTitleBean>>>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse<List<ReportTitle.ReportTitleBean>> response) {
                        Log.d(TAG, "onGsonResponse: " + response);
                        if (response.getType().equals("success")) {
                            List<ReportTitle.ReportTitleBean> data = response.getData();
                            if (data != null && data.size() != 0)
                                viewer.onGetTitle(response.getData());
                            else
                                viewer.onError(response.getMessage(), null);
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

    public void getChildTitle(int fatherId) {
        // The dialog is opened here rather than in onBefore, so the callbacks below must cancel it
        // themselves; each of their paths ends with cancelLoadingDialog.
        viewer.showLoadingDialog("正在加载");

        Map<String, String> params = new LinkedHashMap<>();
        // fatherId is sent as a query parameter; for example, fatherId 3 becomes the string "3".
        params.put("fatherId", fatherId + "");

        String url = CommonUtil.appendParams(HttpServerAPI.URL_REPORT_CHILD_LIST, params);

        goRequest(
                OkHttpUtils.get().url(url)
                , new GsonCallback<HttpBaseResponse<List<ReportChildTitle>>>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse<List<ReportChildTitle>> response) {
                        Log.d(TAG, "onGsonResponse: " + response);
                        if (response.getType().equals("success")) {
                            viewer.onGetChildTitle(response.getData());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onError(String message) {
                        viewer.onError(message, null);
                        viewer.cancelLoadingDialog();
                    }
                });
    }

}
