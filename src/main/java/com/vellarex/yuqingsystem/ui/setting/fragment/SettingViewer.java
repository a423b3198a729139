/*
 * View side of the settings screen: action methods the screen triggers, on* callbacks the
 * presenter calls with results, and three switch-state queries the presenter reads when it builds
 * the user-setting request.
 */
package com.vellarex.yuqingsystem.ui.setting.fragment;

import com.vellarex.framework.base.IBaseViewer;

import java.io.File;
import java.util.Map;

public interface SettingViewer extends IBaseViewer {

    void checkVersion(String version, boolean isDialog);

    void onCheckVersion(boolean isNewVersion, String description, boolean isForce, boolean isDialog);

    void clearMobileToken();

    void onClearMobileToken();

    boolean pushState();

    boolean pushRecommendState();

    boolean nightNoDisturbing();

    void updateSetting();

    void checkLogs();

    void onCheckLogs(File[] files, String[] items, boolean[] checkedItems);

    void uploadLogs(Map<String, File> fileMap);

    void onUploadLogs(boolean isSuccess);
}
