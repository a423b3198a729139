/*
 * Contract between the list screen and its presenter: getList requests a page, and onGetList
 * delivers the result.
 */
package com.vellarex.yuqingsystem.favorivte.list;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.favorivte.pojo.FavoritesPage;

public interface FavoritesListViewer extends IBaseViewer {
	void getList(String type, int pageNo);

	void onGetList(FavoritesPage page);
}
