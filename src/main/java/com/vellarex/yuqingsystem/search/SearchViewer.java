package com.vellarex.yuqingsystem.search;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.search.greendao.pojo.DBSearch;
import com.vellarex.yuqingsystem.search.pojo.SearchPageBean;

import java.util.List;
import java.util.Map;

/**
 * Contract between the search screen and SearchPresenter. It holds the requests the screen exposes
 * and the callbacks the presenter calls with server or history-table results.
 */
public interface SearchViewer extends IBaseViewer {

    /**
     * 开始搜索
     * @param keyWord 搜索关键字
     * @param pageNo  页码
     * @param searchTag 搜索标记
     */
    void search(String keyWord, int pageNo, boolean searchTag);


    /**
     * 获取响应的集合相似数
     * @param guid
     */
    void getSimilarCount(String guid);


    /**
     * 搜索返回数据
     * @param bean 列表数据
     */
    void onSearch(SearchPageBean bean);

    /**
     * 历史搜索记录查询
     */
    void onQueryHistoryList(List<DBSearch> list);

    /**
     * 获取数据库中历史搜索记录列表
     */
    void queryHistoryList(int limit);


    /**
     * 获取响应的集合相似数
     * @param map
     */
    void onGetSimilarCount(Map<String, Double> map);
}
