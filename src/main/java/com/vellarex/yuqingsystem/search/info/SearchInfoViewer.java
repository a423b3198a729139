/*
 * Contract between SearchInfoActivity and SearchInfoPresenter. The activity forwards the action
 * methods to the presenter, and the presenter answers through the matching on… callbacks, which
 * update the screen.
 */
package com.vellarex.yuqingsystem.search.info;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.search.pojo.Report;
import com.vellarex.yuqingsystem.search.pojo.Search;

import java.util.List;

public interface SearchInfoViewer extends IBaseViewer {

    /**
     * 收藏
     * @param search 当前信息
     * */
    void addFavorite(Search search);
    /** 获取文章是否被收藏 */
    void onGetFavoriteSate(int state);
    /** 获取报告list */
    void getReportList();
    /** 获取报告list回调 */
    void onGetReportList(List<Report> data);
    /** 将信息添加到报告中，guid是报告的guid */
    void addReportArticle(String guid, String articleGuid);
    /** 添加信息到报告回调 */
    void onAddReportArticle(String message);
    /** 获取文章详情 */
    void getArticleDetail(String guid);
    /** 获取文章详情返回值 */
    void onGetArticleDetail(Search search);
}
