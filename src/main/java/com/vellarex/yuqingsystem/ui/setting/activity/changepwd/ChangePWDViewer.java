/*
 * Contract between the change-password screen and its presenter: passwords are read through the
 * getters, success arrives through onChangePassword, and loading and errors use inherited methods.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.changepwd;

import com.vellarex.framework.base.IBaseViewer;

public interface ChangePWDViewer extends IBaseViewer{
    void changPassword();

    String getNewPassword();

    String getOldPassword();

    void onChangePassword(String message);
}
