/*
 * View contract for the article detail screen, pairing request methods with the callbacks a
 * presenter uses to return the article and favorite results.
 */
package com.vellarex.yuqingsystem.recommend.viewer;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.recommend.greendao.pojo.DBRecommend;

public interface RecommendInfoViewer extends IBaseViewer {
    void getArticleDetail(String docId);

    void onGetArticleDetail(DBRecommend data);

    void onGetFavoriteSate(int state);
    void addFavorite(String docId, String title);
    void onAddFavorite(int resultCode);
}
