/*
 * Fetches one page of warning rules and hands the result to the viewer. The page number is added
 * to the URL path, and on type "success" the page data goes to onGetRulePage. Other types, and
 * transport failures, go to onError.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warnrule.presenter;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.pojo.WarnRulePage;
import com.vellarex.yuqingsystem.ui.setting.activity.warnrule.viewer.WarnRulesViewer;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

public class WarnRulesPresenter extends BasePresenter<WarnRulesViewer, ABNoneInteractorImpl>{

    public void getWarnRulePage(int page) {
        // The page goes in the path, not a query parameter; e.g. page 2 requests
        // URL_SETTING_WARN_RULES + "/2".
        String url = HttpServerAPI.URL_SETTING_WARN_RULES + "/" + page;
        goRequest(OkHttpUtils.get().url(url),new GsonCallback<HttpBaseResponse<WarnRulePage>>() {

            @Override
            public void onGsonResponse(HttpBaseResponse<WarnRulePage> response) {
                if (response.getType().equals("success")) {
                    // The data may be null; the screen's onGetRulePage handles that by only ending
                    // its spinners.
                    viewer.onGetRulePage(response.getData());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String msg) {
                viewer.onError(msg, null);
            }
        });
    }
}
