package com.vellarex.framework.base;

import com.wangjie.androidbucket.mvp.ABActivityViewer;

/**
 * Viewer of every presenter. Loading dialog and toast come from ABActivityViewer.
 */
public interface IBaseViewer extends ABActivityViewer {

    /**
     * 请求出错
     *
     * @param message 提示信息, 可为null
     * @param code    服务器错误码, "8" 表示 sessionToken 失效
     */
    void onError(String message, String code);
}
