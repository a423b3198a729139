/*
 * Contract between the favorites tab and its presenter: one request method, plus the callback that
 * receives the column list.
 */
package com.vellarex.yuqingsystem.favorivte;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.favorivte.pojo.FavoriteColumn;

import java.util.List;

public interface TabFavoriteViewer extends IBaseViewer{
    void findCount(boolean hasRecommend);
    void onFindCount(List<FavoriteColumn> list);
}
