/*
 * Declares what the warning list screen must offer: request methods for pages, similar counts,
 * filter menus, notice, removal and grading, plus the callbacks WarnListPresenter calls with each
 * reply or with rows read from the local table.
 */
package com.vellarex.yuqingsystem.warn.fragments.warnlist;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.warn.pojo.ScreenMenu;
import com.vellarex.yuqingsystem.warn.pojo.WarnPageBean;
import com.vellarex.yuqingsystem.warn.pojo.Warning;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Viewer for WarnListPresenter
 */
public interface WarnListViewer extends IBaseViewer {
    void getPageData(int pageNo);

    void getSimilarCount(String guid);

    void getScreenList();

    void getNotice();

    void remove(int position, String guid);

    void grade(int position, String guid, Integer grade);

    void onGetPageData(WarnPageBean pageData);

    void onGetSimilarCount(Map<String, Double> map);

    void onGetScreenList(ArrayList<ScreenMenu> screenMenuDataList);

    void onGetNotice(String msg);

    /**
     * position is the index given to the matching request, passed back unchanged.
     */
    void onRemove(int position, String message);

    void onGrade(int position, Integer grade, String message);

    void onListFromDb(List<Warning> warnings);
}
