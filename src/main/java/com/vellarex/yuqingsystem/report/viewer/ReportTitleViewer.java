/*
 * Declares the view side for report titles: requests for top-level and child titles, each paired
 * with the callback that receives the resulting list.
 */
package com.vellarex.yuqingsystem.report.viewer;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.report.entity.ReportChildTitle;
import com.vellarex.yuqingsystem.report.entity.ReportTitle;

import java.util.List;

public interface ReportTitleViewer extends IBaseViewer {

    void getTitle();

    void onGetTitle(List<ReportTitle.ReportTitleBean> dataList);

    void getChildTitle(int fatherId);

    void onGetChildTitle(List<ReportChildTitle> dataList);

}
