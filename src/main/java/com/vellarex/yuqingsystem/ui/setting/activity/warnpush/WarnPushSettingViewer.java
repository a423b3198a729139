/*
 * Contract between the warning-push screen and its presenter: loading and saving the push flag and
 * levels, and receiving both results.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warnpush;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.pojo.WarnLevel;

public interface WarnPushSettingViewer extends IBaseViewer {
    void getWarnLevel();

    void onGetWarnLevel(WarnLevel warnLevel);

    void updateWarnLevel(boolean isOpen, String levels);

    String getCheckedLevels();

    void onUpdateWarnLevel(boolean success, String message);
}
