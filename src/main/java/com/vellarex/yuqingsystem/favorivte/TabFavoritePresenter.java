/*
 * Fetches the favorite columns with a GET carrying readingModular and routes the reply to the
 * viewer. A reply typed "success" goes to onFindCount, any other type goes to onError with the
 * server's message and code, and a request failure goes to onError with a null code.
 */
package com.vellarex.yuqingsystem.favorivte;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.favorivte.pojo.FavoriteColumn;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class TabFavoritePresenter extends BasePresenter<TabFavoriteViewer,ABNoneInteractorImpl>{
    private static final String TAG = "TabFavoritePresenter";
    void findCount(boolean hasRecommend){
        goRequest(OkHttpUtils.get().url(HttpServerAPI.URL_F_FINDCOUNT)
                .addParams("readingModular","" + hasRecommend),new GsonCallback<HttpBaseResponse<List<FavoriteColumn>>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<List<FavoriteColumn>> response) {
                // Only the exact string "success" counts; any other value, including one that
                // differs only in case, is reported as an error.
                if (response.getType().equals("success")){
                    viewer.onFindCount(response.getData());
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

}
