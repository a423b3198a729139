/*
 * Declares the view side of brief creation: a request method and its result callback.
 */
package com.vellarex.yuqingsystem.report.viewer;

import com.vellarex.framework.base.IBaseViewer;

public interface BriefAddViewer extends IBaseViewer {

    void addNewReport(String name);

    void onAddNewReport(boolean state);

}
