/*
 * Declares the view side of paged topic lists: a page request and the callback that receives its
 * data.
 */
package com.vellarex.yuqingsystem.report.viewer;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.report.entity.ReportBean;

public interface ReportListViewer extends IBaseViewer {

    void getData(int pageNo, int topicId);

    void onGetData(ReportBean reportBean);

}
