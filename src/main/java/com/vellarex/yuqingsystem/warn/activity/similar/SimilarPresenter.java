/*
 * Fetches one page of similar articles for an article id over HTTP GET and reports the outcome to
 * its SimilarViewer. A good page goes to onGetSimilarList; anything else goes to onError with a
 * message and, when the server supplied one, a code.
 */
package com.vellarex.yuqingsystem.warn.activity.similar;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.warn.pojo.WarnPageBean;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

public class SimilarPresenter extends BasePresenter<SimilarViewer, ABNoneInteractorImpl> {

    private static final String TAG = "SimilarPresenter";

    /**
     * 相似文列表
     *
     * @param warnId 文章ID
     * @param pageNo 页码
     */
    void getSimilarList(String warnId, String pageNo) {
        // The id and page are path segments; id abc with page 2 gives URL_W_SIMILAR + "/abc/2".
        String url = HttpServerAPI.URL_W_SIMILAR + "/" + warnId + "/" + pageNo;
        goRequest(OkHttpUtils.get().url(url), new GsonCallback<HttpBaseResponse<WarnPageBean>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<WarnPageBean> response) {
                if(response.getType().equals("success")) {
                    WarnPageBean warnPageBean = response.getData();
                    // A success reply without data is treated as an error that carries the server
                    // message and no code.
                    if (warnPageBean == null) {
                        viewer.onError(response.getMessage(), null);
                    } else {
                        viewer.onGetSimilarList(warnPageBean);
                    }
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String msg) {
                // Failures reported by the callback reach the viewer with a null code.
                viewer.onError(msg, null);
            }
        });
    }

}
