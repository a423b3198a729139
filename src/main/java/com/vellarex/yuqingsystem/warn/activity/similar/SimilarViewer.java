/*
 * Contract the similar-article screen fulfils for SimilarPresenter: it requests a page by article
 * id and receives that page through a callback.
 */
package com.vellarex.yuqingsystem.warn.activity.similar;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.warn.pojo.WarnPageBean;

public interface SimilarViewer extends IBaseViewer{

    /**
     * 相似文列表
     * @param warnId 文章ID
     */
    void getSimilarList(String warnId);

    void onGetSimilarList(WarnPageBean warnPageBean);
}
