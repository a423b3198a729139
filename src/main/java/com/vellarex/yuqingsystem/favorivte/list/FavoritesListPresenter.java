/*
 * Requests one page of a saved-items column with an HTTP GET and hands the parsed result to the
 * viewer. A response whose type is "success" goes to onGetList; any other response, or a transport
 * failure, goes to onError.
 */
package com.vellarex.yuqingsystem.favorivte.list;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.favorivte.pojo.FavoritesPage;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

public class FavoritesListPresenter extends BasePresenter<FavoritesListViewer, ABNoneInteractorImpl> {
	/**
	 * 得到收藏列表
	 *
	 * @param type
	 * @param pageNo
	 */
	void getList(String type, int pageNo) {
		StringBuffer sb = new StringBuffer(HttpServerAPI.URL_F_LIST);
		// For example, type "3" and page 2 give URL_F_LIST followed by "/3/2".
		sb.append("/").append(type).append("/").append(pageNo);

		goRequest(OkHttpUtils.get()
						.url(sb.toString()),
				new GsonCallback<HttpBaseResponse<FavoritesPage>>() {
					@Override
					public void onGsonResponse(HttpBaseResponse<FavoritesPage> response) {
						if (response.getType().equals("success")) {
							// A null data field becomes an empty page, so the viewer never
							// receives null.
							FavoritesPage favoritesPage = response.getData()!=null?response.getData():new FavoritesPage();
							viewer.onGetList(favoritesPage);
						} else {
							viewer.onError(response.getMessage(), response.getCode());
						}
					}

					@Override
					public void onError(String message) {
						viewer.onError(message,null);
					}
				});
	}
}
