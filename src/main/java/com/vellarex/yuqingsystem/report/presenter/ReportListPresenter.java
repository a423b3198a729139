/*
 * Fetches one page of items for a topic and hands it to a ReportListViewer. The topic and page
 * numbers become query parameters appended to the list URL, and the GET response is logged. Only a
 * "success" response with a non-null list reaches onGetData; every other outcome goes to onError.
 * No loading dialog is shown for this request.
 */
package com.vellarex.yuqingsystem.report.presenter;

import android.util.Log;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.framework.utils.CommonUtil;
import com.vellarex.yuqingsystem.report.entity.ReportBean;
import com.vellarex.yuqingsystem.report.viewer.ReportListViewer;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReportListPresenter extends BasePresenter<ReportListViewer, ABNoneInteractorImpl> {

    /**
     * The log tag is taken from the runtime class name, e.g. "ReportListPresenter" for this class.
     */
    private final String TAG = this.getClass().getSimpleName();

    public void getData(int pageNo, int topicId) {

        // LinkedHashMap keeps insertion order, so topicID is appended before pageNo. For example,
        // topicId 5 and pageNo 2 are added as the strings "5" and "2", in that order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("topicID", topicId + "");
        params.put("pageNo", pageNo + "");

        String url = CommonUtil.appendParams(HttpServerAPI.URL_DATA_LIST, params);

        goRequest(
                OkHttpUtils.get().url(url)
                , new GsonCallback<HttpBaseResponse<ReportBean>>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse<ReportBean> response) {
                        Log.d(TAG, "onGsonResponse: " + response);
                        if (response.getType().equals("success")) {
                            // A success with no data or a null list is reported as an error with no
                            // code. onGetData therefore only ever sees a non-null list.
                            if (response.getData() != null && response.getData().list != null)
                                viewer.onGetData(response.getData());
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

}
