/*
 * Requests one page of recommendations and passes it to RecommendListViewer. The page number is
 * appended to the list endpoint as a query parameter, and the body is parsed into
 * HttpBaseResponse<RecommendPageBean>. The viewer gets onGetData only for a successful, non-empty
 * page. An empty or null list, a non-success type, or a transport error all end in viewer.onError.
 */
package com.vellarex.yuqingsystem.recommend.presenter;

import android.util.Log;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.framework.utils.CommonUtil;
import com.vellarex.yuqingsystem.recommend.entity.RecommendPageBean;
import com.vellarex.yuqingsystem.recommend.viewer.RecommendListViewer;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class RecommendListPresenter extends BasePresenter<RecommendListViewer, ABNoneInteractorImpl> {
    private final String TAG = getClass().getSimpleName();

    public void getData(int pageNo) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("pageNo", pageNo + "");
        String url = CommonUtil.appendParams(HttpServerAPI.URL_RECOMMEND_LIST, params);

        goRequest(OkHttpUtils.get().url(url), new GsonCallback<HttpBaseResponse<RecommendPageBean>>() {

            @Override
            public void onGsonResponse(HttpBaseResponse<RecommendPageBean> bean) {
                Log.d(TAG, "onGsonResponse: " + bean);
                if (bean.getType().equals("success")) {
                    RecommendPageBean data = bean.getData();
                    // A successful page whose list is null or empty is still sent to onError, with
                    // the server message and a null code rather than the server's code. As a
                    // result, onGetData never receives an empty page.
                    if (data.list == null || data.list.size() == 0) {
                        viewer.onError(bean.getMessage(), null);
                    } else {
                        viewer.onGetData(bean.getData());
                    }
                } else {
                    viewer.onError(bean.getMessage(), bean.getCode());
                }
            }

            @Override
            public void onError(String error) {
                viewer.onError(error, null);
            }
        });
    }
}
