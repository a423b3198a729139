package com.vellarex.yuqingsystem.ui.login;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.pojo.User;

public interface LoginViewer extends IBaseViewer {

    /**
     * 登录
     * @param username
     * @param password
     * @param version
     * @param mobileToken
     */
    void login(final String username, final String password, String version, String mobileToken);

    void onLogin(User user);

}
