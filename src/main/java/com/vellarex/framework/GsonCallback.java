/*
 * Turns an HTTP string response into a typed object with Gson and sends every outcome to two
 * abstract hooks. The constructor reads T from the subclass's generic superclass. onResponse
 * parses the body into that type and passes it to onGsonResponse. Transport failures and parse
 * failures both end in onError(String), with either a fixed message or null.
 */
package com.vellarex.framework;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.wangjie.androidbucket.log.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;

public abstract class GsonCallback<T> extends StringCallback {
    private static final String TAG = "GsonCallback";
    private Type type;

    public GsonCallback() {
        type = getSuperclassTypeParameter(getClass());
    }

    /**
     * Requires the direct superclass of the runtime class to be parameterized: an anonymous new
     * GsonCallback<List<Item>>(){} yields List<Item>, while a raw subclass makes
     * getGenericSuperclass return a Class and construction throws.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            Logger.d(TAG, "onResponse: " + response);
            Gson gson = new Gson();
            T t = gson.fromJson(response, type);
            onGsonResponse(t);
        } catch (Exception e) {
            e.printStackTrace();
            onError(null);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Logger.e(TAG, "onError: " + call.request().toString(), e);
        if (e instanceof TimeoutException) {
            onError("连接超时");
        } else if (e instanceof SocketTimeoutException) {
            onError("网络连接超时");
        } else if (e instanceof RuntimeException) {
            onError("请求异常");
        } else if (e instanceof ConnectException) {
            onError("连接不到服务器");
        } else {
            onError(null);
        }
    }


    public abstract void onGsonResponse(T response);

    public abstract void onError(String message);

}
