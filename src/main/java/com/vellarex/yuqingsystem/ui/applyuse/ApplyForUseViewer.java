/*
 * Contract for the free-trial screen: submit an application and receive its success.
 */
package com.vellarex.yuqingsystem.ui.applyuse;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.pojo.FreeTrialApplyBean;

public interface ApplyForUseViewer extends IBaseViewer {
    void applyFor(FreeTrialApplyBean bean);
    void onApplyFor();
}
