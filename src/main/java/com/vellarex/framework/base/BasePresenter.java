/*
 * Sends HTTP requests for presenters after a connectivity check; when offline it goes straight to
 * the callback's onError with a no-network message. The builder overload also adds a User-Agent
 * header and the stored session token. It tags the call with the viewer so that the viewer's
 * onDestroy can cancel it.
 */
package com.vellarex.framework.base;

import com.vellarex.framework.GsonCallback;
import com.wangjie.androidbucket.application.ABApplication;
import com.wangjie.androidbucket.mvp.ABBasePresenter;
import com.wangjie.androidbucket.mvp.ABInteractor;
import com.wangjie.androidbucket.utils.ABAppUtil;
import com.wangjie.androidbucket.utils.ABPrefsUtil;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.request.RequestCall;

public class BasePresenter<V extends IBaseViewer, I extends ABInteractor> extends ABBasePresenter<V, I> {


    public void goRequest(RequestCall requestCall, GsonCallback<?> stringCallback) {
        if (!ABAppUtil.isOnline(ABApplication.getInstance())) {
            stringCallback.onError("没有连上网络");
            return;
        }
        // A prebuilt RequestCall is executed as it is, without the headers or tag that the builder
        // overload adds.
        requestCall.execute(stringCallback);
    }

    public void goRequest(OkHttpRequestBuilder request, GsonCallback<?> stringCallback) {
        if (!ABAppUtil.isOnline(ABApplication.getInstance())) {
            stringCallback.onError("没有连上网络");
            return;
        }
        request.addHeader("User-Agent", "Android");
        // When no token is saved, an empty sessionToken header is sent.
        request.addHeader("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken", ""));
        request.tag(viewer);
        RequestCall requestCall = request.build();
        requestCall.execute(stringCallback);
    }
}
