/*
 * View contract for a paged recommendation list: getData asks for a page and onGetData receives
 * it.
 */
package com.vellarex.yuqingsystem.recommend.viewer;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.recommend.entity.RecommendPageBean;

/**
 * 推荐列表视图
 */

public interface RecommendListViewer extends IBaseViewer {

    void getData(int pageNo);
    void onGetData(RecommendPageBean data);
}
