/*
 * View contract for the similar-items screen: it requests pages for a guid and receives each
 * decoded page.
 */
package com.vellarex.yuqingsystem.search.similar;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.search.pojo.SearchPageBean;

public interface SimilarViewer extends IBaseViewer {
    void getSimilarList(String guid);

    void onGetSimilarList(SearchPageBean bean);
}
