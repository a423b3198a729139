/*
 * Fetches one recommended article's detail and adds an article to favorites, reporting each
 * outcome to the attached RecommendInfoViewer. Both requests go through goRequest with a
 * GsonCallback that parses the body into an HttpBaseResponse. A response whose type is "success"
 * goes to the viewer's success method. Any other type goes to viewer.onError with the server's
 * message and code. The callbacks use viewer directly, so a viewer must be attached before either
 * call.
 */
package com.vellarex.yuqingsystem.recommend.presenter;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.recommend.greendao.pojo.DBRecommend;
import com.vellarex.yuqingsystem.recommend.viewer.RecommendInfoViewer;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

public class RecommendInfoPresenter extends BasePresenter<RecommendInfoViewer, ABNoneInteractorImpl> {

    public void getArticleDetail(String guid) {
        // The path is the detail endpoint, then "/" and the guid, then "/1"; for example, guid
        // "abc" gives URL_ARTICLE_DETAIL + "/abc/1".
        String url = HttpServerAPI.URL_ARTICLE_DETAIL + "/" + guid + "/1";
        goRequest(OkHttpUtils.get().url(url), new GsonCallback<HttpBaseResponse<DBRecommend>>() {

            @Override
            public void onGsonResponse(HttpBaseResponse<DBRecommend> bean) {
                if (bean.getType().equals("success")) {
                    viewer.onGetArticleDetail(bean.getData());
                } else {
                    viewer.onError(bean.getMessage(), bean.getCode());
                }
            }

            @Override
            public void onError(String error) {
                // Transport or parse failures have no server code, so null is passed as the code.
                viewer.onError(error, null);
            }
        });
    }

    public void addFavorite(DBRecommend recommend) {
        // guid, title and site are taken from the given record, and type is always sent as "2".
        goRequest(OkHttpUtils.post().url(HttpServerAPI.URL_F_ADD)
                .addParams("guid", recommend.getGuid())
                .addParams("title", recommend.getTitle())
                .addParams("site", recommend.getSite())
                .addParams("type", "2"), new GsonCallback<HttpBaseResponse<Integer>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<Integer> bean) {
                if (bean.getType().equals("success")) {
                    viewer.onAddFavorite(bean.getData());
                } else
                    viewer.onError(bean.getMessage(), bean.getCode());
            }

            @Override
            public void onError(String error) {
                viewer.onError(error, null);
            }
        });
    }
}
