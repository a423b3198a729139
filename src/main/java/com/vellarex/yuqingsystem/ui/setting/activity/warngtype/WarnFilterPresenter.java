/*
 * Fetches one page of filtered warnings with a GET request. The page number and source string form
 * the last two segments of the URL path. A reply whose type is "success" sends its WarnPageBean to
 * onFilterWarn. Any other reply goes to onError with the server's message and code. A failure
 * reported through the callback's own onError is forwarded with a null code.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warngtype;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.warn.pojo.WarnPageBean;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

public class WarnFilterPresenter extends BasePresenter<WarnFilterViewer, ABNoneInteractorImpl> {

    void filterWarn(int pageNo, String sourceStr) {
        // For example, pageNo 3 gives URL_W_FILTRATE + "/3/" + sourceStr. sourceStr is appended as
        // it is, including the trailing comma that WarnTypeActivity builds.
        String url = HttpServerAPI.URL_W_FILTRATE + "/" + pageNo + "/" + sourceStr;

        goRequest(OkHttpUtils.get()
                .url(url)
                .tag(viewer)
                , new GsonCallback<HttpBaseResponse<WarnPageBean>>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse<WarnPageBean> warnPageBeanHttpBaseResponse) {
                        if (warnPageBeanHttpBaseResponse.getType().equals("success")) {
                            // The same callback serves both refresh and load-more. The viewer
                            // tells them apart by the page number inside the returned data.
                            viewer.onFilterWarn(warnPageBeanHttpBaseResponse.getData());
                        } else {
                            viewer.onError(warnPageBeanHttpBaseResponse.getMessage(), warnPageBeanHttpBaseResponse.getCode());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // The null code sets failures with no server reply apart from errors the
                        // server reports with a code.
                        viewer.onError(errorMsg, null);
                    }
                });
    }
}
