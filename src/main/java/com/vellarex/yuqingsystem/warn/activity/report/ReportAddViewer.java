/*
 * Callbacks for the add-report screen: submit a name, then receive the outcome.
 */
package com.vellarex.yuqingsystem.warn.activity.report;

import com.vellarex.framework.base.IBaseViewer;

public interface ReportAddViewer extends IBaseViewer {

    void addNewReport(String name);

    void onAddNewReport(boolean isSuccess);
}
