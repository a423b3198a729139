/*
 * View contract for the add-report screen: it starts the request and receives the success result.
 */
package com.vellarex.yuqingsystem.search.report;

import com.vellarex.framework.base.IBaseViewer;

public interface ReportAddViewer extends IBaseViewer {
    void addNewReport(String name);

    void onAddNewReport(boolean success);
}
