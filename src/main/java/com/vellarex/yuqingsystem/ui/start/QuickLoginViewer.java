/*
 * Contract between the start screen and QuickLoginPresenter: the requests the screen can issue and
 * the callbacks the presenter reports results through.
 */
package com.vellarex.yuqingsystem.ui.start;

import com.vellarex.framework.base.IBaseViewer;

public interface QuickLoginViewer extends IBaseViewer {

    void quickLogin(String token, int userId);

    void checkVersion(String currentVersion);

    void onQuickLogin(boolean isQuickLogin, String msg);

    void onVersionUpdate(boolean hasNewVersion, boolean force, String msg);
}
