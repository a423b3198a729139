/*
 * Carries the warning-push setting to and from the server. Each method builds an OkHttp request
 * and hands it to goRequest with a GsonCallback, which parses the reply as an HttpBaseResponse and
 * reports to the viewer the activity set. Loading is a GET with no parameters; saving is a POST
 * with form fields, with a loading dialog shown around it.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warnpush;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.pojo.WarnLevel;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;

/**
 * 预警推送设置
 */
public class WarnPushSettingPresenter extends BasePresenter<WarnPushSettingViewer, ABNoneInteractorImpl> {
    /**
     * 获取预警级别
     */
    void getWarnLevel() {
        String url = HttpServerAPI.URL_SETTING_QUERY_WARN_LEVEL;
        goRequest(OkHttpUtils.get().url(url), new GsonCallback<HttpBaseResponse<WarnLevel>>() {

            @Override
            public void onGsonResponse(HttpBaseResponse<WarnLevel> response) {
                // Only a type of "success" with non-null data reaches the viewer; any other reply
                // is dropped without a message.
                if (response.getType().equals("success")) {
                    WarnLevel warnLevel = response.getData();
                    if (warnLevel != null) {
                        viewer.onGetWarnLevel(warnLevel);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Request errors go to the viewer's shared error handler, with null as the second
                // argument.
                viewer.onError(msg, null);
            }
        });
    }

    /**
     * 更改预警级别
     *
     * @param isOpen
     * @param levels
     */
    void updateWarnLevel(boolean isOpen, String levels) {
        String url = HttpServerAPI.URL_SETTING_UPDATE_WARN_LEVEL;
        goRequest(OkHttpUtils.post().url(url)
                .addParams("levels", levels)
                .addParams("isPush", isOpen + ""), new GsonCallback<HttpBaseResponse<String>>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The dialog shown here is dismissed in onAfter.
                viewer.showLoadingDialog("正在设置...");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpBaseResponse<String> response) {
                // Both outcomes pass the server message on, so the activity can show it and decide
                // whether to close.
                if (response.getType().equals("success")) {
                    viewer.onUpdateWarnLevel(true, response.getMessage());
                } else {
                    viewer.onUpdateWarnLevel(false, response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                viewer.onError(msg, null);
            }
        });
    }
}
