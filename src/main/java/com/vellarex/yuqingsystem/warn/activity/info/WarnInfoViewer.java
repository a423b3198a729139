/*
 * Callback contract for the warning detail screen. It declares the request methods and the on...
 * methods that WarnInfoPresenter calls with parsed results. Errors and loading dialogs come
 * through methods inherited from IBaseViewer.
 */
package com.vellarex.yuqingsystem.warn.activity.info;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.warn.pojo.Report;
import com.vellarex.yuqingsystem.warn.pojo.Warning;

import java.util.List;

public interface WarnInfoViewer extends IBaseViewer {

    void getArticleDetail(String guid);

    void onGetArticleDetail(Warning warning);

    void addFavorite(Warning warning);

    void onAddFavorite(int favoriteId);

    void getReportList();

    void onGetReportList(List<Report> reportList);

    void addReportArticle(String reportId, String guid);

    void onAddReportArticle(String message);

    void onGetFavoriteSate(int state);

    void remove(String guid);

    void onRemove(String message);

    void mGrade(String guid,Integer grade);

    void onGrade(Integer grade,String message);

}
