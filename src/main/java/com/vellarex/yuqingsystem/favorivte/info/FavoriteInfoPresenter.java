/*
 * Makes the detail screen's three server calls: a GET for favorite state, a GET for article detail
 * and a form POST that adds a favorite. Every reply follows one rule: type "success" goes to the
 * matching viewer callback, any other type goes to onError with the server's message and code, and
 * a request failure goes to onError with a null code. The add reply is delivered through
 * onGetFavoriteSate, so the star reflects the state the server returns.
 */
package com.vellarex.yuqingsystem.favorivte.info;

import android.util.Log;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.favorivte.pojo.Favorites;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

public class FavoriteInfoPresenter extends BasePresenter<FavoriteInfoViewer, ABNoneInteractorImpl> {
    private static final String TAG = "FavoriteInfoPresenter";
    void getFavoriteSate(String guid,int type) {
        // Both values are path segments: guid "abc" with type 2 gives URL_F_FINDSTATE + "/abc/2".
        String url = HttpServerAPI.URL_F_FINDSTATE + "/" + guid + "/" + type;
        goRequest(OkHttpUtils.get().url(url)
                , new GsonCallback<HttpBaseResponse<Integer>>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse<Integer> response) {
                        if (response.getType().equals("success")){
                            // The Integer data is unboxed into the int parameter, so a success
                            // reply with null data throws NullPointerException.
                            viewer.onGetFavoriteSate(response.getData());
                        }else {
                            viewer.onError(response.getMessage(),response.getCode());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        viewer.onError(errorMessage,null);
                    }
                });
    }

    void getArticleDetail(String guid, int type) {
        // The type is sent exactly as the caller passes it. FavoriteInfoActivity passes its screen
        // type minus one.
        String url = HttpServerAPI.URL_ARTICLE_DETAIL + "/" + guid + "/" + type;
        goRequest(OkHttpUtils.get().url(url)
                , new GsonCallback<HttpBaseResponse<Favorites>>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse<Favorites> response) {
                        if (response.getType().equals("success"))
                            viewer.onGetArticleDetail(response.getData());
                        else
                            viewer.onError(response.getMessage(),response.getCode());
                    }

                    @Override
                    public void onError(String errorMessage) {
                        viewer.onError(errorMessage,null);
                    }
                });
    }

    void addFavorite(Favorites favorites) {
        // Sent as form fields. type and level are ints turned into text with + "", so level 0 is
        // sent as "0".
        goRequest(OkHttpUtils.post().url(HttpServerAPI.URL_F_ADD)
                    .addParams("guid",favorites.guid)
                    .addParams("title",favorites.title)
                    .addParams("type",favorites.type + "")
                .addParams("level",favorites.level + "")
                , new GsonCallback<HttpBaseResponse<Integer>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<Integer> response) {
                if (response.getType().equals("success"))
                    viewer.onGetFavoriteSate(response.getData());
                else
                    viewer.onError(response.getMessage(),response.getCode());
            }

            @Override
            public void onError(String errorMessage) {
                // The only error path here that is also written to the debug log.
                Log.d(TAG, "onError: " + errorMessage);
                viewer.onError(errorMessage,null);
            }
        });
    }
}
