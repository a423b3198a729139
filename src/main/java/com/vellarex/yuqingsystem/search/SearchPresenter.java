/*
 * Drives the search screen: search records the keyword in a local history table and then sends a
 * GET request for a page of articles. getSimilarCount fetches similarity counts and sends the
 * stored session token with the request. Both network callbacks pass a response of type "success"
 * to the matching viewer method, and send any other type, or a transport error, to viewer.onError.
 * The history methods read and write the DBSearch table through the shared SearchDatabaseFactory
 * session, log and swallow any database exception, and report the history back through
 * onQueryHistoryList.
 */
package com.vellarex.yuqingsystem.search;

import android.text.TextUtils;
import android.util.Log;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.search.greendao.SearchDatabaseFactory;
import com.vellarex.yuqingsystem.search.greendao.dao.DBSearchDao;
import com.vellarex.yuqingsystem.search.greendao.pojo.DBSearch;
import com.vellarex.yuqingsystem.search.pojo.SearchPageBean;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.wangjie.androidbucket.utils.ABPrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SearchPresenter extends BasePresenter<SearchViewer, ABNoneInteractorImpl> {
    private static final String TAG = "SearchPresenter";
    /**
     * 搜索
     *
     * @param keyWord 搜索关键字
     * @param pageNo  页码
     * @param searchTag 搜索标记
     */
    void search(final String keyWord, int pageNo, boolean searchTag) {
        // History is written before the request goes out, so a keyword is stored even when the
        // search later fails; empty or null keywords are skipped inside insertHistoryList.
        insertHistoryList(keyWord);

        // All parameters are sent as strings; pageNo 2 and searchTag true become "2" and "true".
        goRequest(
                OkHttpUtils.get()
                        .url(HttpServerAPI.URL_S_ARTICLE_LIST)
                        .addParams("keyWord", keyWord)
                        .addParams("pageNo", pageNo + "")
                        .addParams("searchTag", searchTag + ""),
                new GsonCallback<HttpBaseResponse<SearchPageBean>>() {
                    @Override
                    public void onError(String errorMsg) {
                        // A transport or parse error has no server code, so null is passed as the
                        // code.
                        viewer.onError(errorMsg, null);
                    }

                    @Override
                    public void onGsonResponse(HttpBaseResponse<SearchPageBean> response) {
                        // Only a type equal to exactly "success" counts as success; any other type
                        // forwards the server's message and code.
                        if (response.getType().equals("success"))
                            viewer.onSearch(response.getData());
                        else
                            viewer.onError(response.getMessage(), response.getCode());
                    }
                });
    }

    /**
     * 获取响应的集合相似数
     *
     * @param guid
     */
    public void getSimilarCount(String guid) {
        // The guid becomes a path segment, e.g. guid "abc" gives URL_W_SIMILAR_COUNT + "/abc".
        String url = HttpServerAPI.URL_W_SIMILAR_COUNT + "/" + guid;
        // The token is read from the preference key pre_sessionToken; if none is stored, the
        // header is sent with an empty value.
        goRequest(
                OkHttpUtils.get().url(url)
                        .addHeader("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken", "")),
                new GsonCallback<HttpBaseResponse<Map>>() {
                    @Override
                    public void onError(String errorMsg) {
                        viewer.onError(errorMsg, null);
                    }

                    @Override
                    public void onGsonResponse(HttpBaseResponse<Map> response) {
                        Log.d(TAG, "onGsonResponse: " + response);
                        if (response.getType().equals("success")) {
                            // The untyped Map from the response is handed on as a String-to-Double
                            // map; its element types are not checked here.
                            Map<String, Double> data = response.getData();
                            viewer.onGetSimilarCount(data);
                        } else
                            viewer.onError(response.getMessage(), response.getCode());
                    }
                });
    }

    /***************************************
     * 数据库操作
     *****************************************/
    /**
     * 插入历史搜索记录列表
     */
    void insertHistoryList(String keyWord) {
        try {
            if (TextUtils.isEmpty(keyWord)) {
                return;
            }
            // The new entry is stamped with the current time, but it is inserted only if the
            // keyword is not already stored.
            DBSearch search = new DBSearch();
            search.setKeyWord(keyWord);
            search.setTime(new Date());
            DBSearchDao dbSearchDao = SearchDatabaseFactory.getInstance().getDaoSession().getDBSearchDao();
            // 检查存在情况，不保存重复的搜索关键字
            List<DBSearch> list = dbSearchDao.queryBuilder().where(DBSearchDao.Properties.KeyWord.eq(keyWord)).list();
            // A keyword that is already stored is left untouched, so it keeps the time and Id of
            // its first search and does not move up the Id-ordered history.
            if (null!=list && list.size()>0) {
                return;
            }
            dbSearchDao.insert(search);
        }catch (Exception e){
            // Database failures are logged and dropped, so a history problem never stops search
            // from sending its request afterwards.
            Log.e(TAG,"操作数据库出错: " + e.toString());
        }
    }

    /**
     * 清空历史搜索记录列表
     */
    void clearHistoryList(){
        try {
            SearchDatabaseFactory.getInstance().getDaoSession().getDBSearchDao().deleteAll();
            // Passing 0 makes queryHistoryList push an empty list to the viewer, so the shown
            // history clears right after the delete.
            queryHistoryList(0);
        } catch (Exception e) {
            Log.e(TAG, "操作数据库出错: " + e.toString());
        }
    }


    /**
     * 获取数据库中历史搜索记录列表
     */
    public void queryHistoryList(int limit) {
        try {
            // A limit of zero is treated as "show nothing", so the viewer first receives an empty
            // list.
            if (limit == 0) {
                viewer.onQueryHistoryList(new ArrayList<>());
            }
            //查询
            List<DBSearch> list = SearchDatabaseFactory.getInstance().getDaoSession().getDBSearchDao()
                    .queryBuilder().orderDesc(DBSearchDao.Properties.Id).limit(limit).list();
            // Results are ordered by descending Id and capped at limit, so a limit of 10 gives the
            // ten entries with the highest Ids.
            viewer.onQueryHistoryList(list);
        } catch (Exception e) {
            Log.e(TAG, "操作数据库出错: " + e.toString());
        }
    }
}
