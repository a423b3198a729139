/*
 * Declares the view side for picking a brief: loading the brief list and adding an article, each
 * with a result callback.
 */
package com.vellarex.yuqingsystem.report.viewer;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.report.entity.Brief;

import java.util.List;

public interface ReportInfoViewer extends IBaseViewer {

    void getReportList();

    void onGetReportList(List<Brief> dataList);

    void addReportArticle(String reportId, String guid);

    void onAddReportArticle(String message);

}
