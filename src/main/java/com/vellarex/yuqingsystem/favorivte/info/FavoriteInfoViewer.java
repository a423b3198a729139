/*
 * Contract between the favorite detail screen and its presenter: requests for favorite state,
 * adding a favorite and article detail, and callbacks carrying their results.
 */
package com.vellarex.yuqingsystem.favorivte.info;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.favorivte.pojo.Favorites;

public interface FavoriteInfoViewer extends IBaseViewer{
    void getFavoriteSate(String guid);

    void onGetFavoriteSate(int state);

    void addFavorite(Favorites favorites);

    void getArticleDetail(String guid);

    void onGetArticleDetail(Favorites mFavorites);
}
