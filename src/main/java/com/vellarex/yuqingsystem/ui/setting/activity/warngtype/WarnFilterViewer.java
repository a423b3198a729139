/*
 * Contract for the filtered list: filterWarn asks for a page, the result arrives in onFilterWarn,
 * and errors use the inherited onError.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warngtype;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.warn.pojo.WarnPageBean;

public interface WarnFilterViewer extends IBaseViewer {
    void filterWarn(int pageNo, String sourceStr);

    void onFilterWarn(WarnPageBean data);
}
