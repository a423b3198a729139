/*
 * Fetches one page of similar items with a GET to URL_W_SIMILAR/guid/pageNo and passes the result
 * to the viewer. A success response with data goes to onGetSimilarList. A success without data, a
 * non-success type, or a failed request all end in the viewer's onError.
 */
package com.vellarex.yuqingsystem.search.similar;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.search.pojo.SearchPageBean;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

public class SimilarPresenter extends BasePresenter<SimilarViewer, ABNoneInteractorImpl> {
    private static final String TAG = "SimilarPresenter";

    void getSimilarList(String guid,String pageNo) {
        String url = HttpServerAPI.URL_W_SIMILAR + "/"+guid+"/"+pageNo;
        goRequest(OkHttpUtils.get().url(url), new GsonCallback<HttpBaseResponse<SearchPageBean>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<SearchPageBean> response) {
                if (response.getType().equals("success")) {
                    SearchPageBean bean = response.getData();
                    // A success response with no data is still reported as an error, carrying the
                    // server message and no code, so the view never receives a null bean.
                    if(bean == null) {
                        viewer.onError(response.getMessage(), null);
                    } else {
                        viewer.onGetSimilarList(bean);
                    }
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
