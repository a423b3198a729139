/*
 * Checks GsonCallback through a subclass typed HttpBaseResponse of a list of strings. Valid JSON
 * becomes an object of that type, invalid JSON leaves exactly one null result, and each kind of
 * failure becomes a fixed message or null.
 */
package com.vellarex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vellarex.framework.net.HttpBaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class GsonCallbackTest {

    /**
     * Collects responses and messages in the order of the calls, so each index matches one call
     * below.
     */
    private final List<Object> results = new ArrayList<>();

    private final GsonCallback<HttpBaseResponse<List<String>>> callback =
            new GsonCallback<HttpBaseResponse<List<String>>>() {
                @Override
                public void onGsonResponse(HttpBaseResponse<List<String>> response) {
                    results.add(response);
                }

                @Override
                public void onError(String message) {
                    results.add(message);
                }
            };

    @Test
    public void parsesTheAnswerIntoTheSubclassType() {
        // The numeric code 8 comes back from getCode as the string "8".
        callback.onResponse("{\"type\":\"error\",\"code\":8,\"message\":\"m\",\"data\":[\"a\",\"b\"]}", 0);
        HttpBaseResponse<List<String>> response = (HttpBaseResponse<List<String>>) results.get(0);
        assertEquals("error", response.getType());
        assertEquals("8", response.getCode());
        assertEquals("b", response.getData().get(1));
    }

    @Test
    public void badJsonIsASilentError() {
        callback.onResponse("<html>", 0);
        // Exactly one result, and it is null: no exception and no message.
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }

    @Test
    public void mapsFailuresToMessages() {
        // The call is only passed as an argument and is never executed.
        okhttp3.Call call = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1/").build());
        callback.onError(call, new SocketTimeoutException(), 0);
        callback.onError(call, new ConnectException(), 0);
        callback.onError(call, new IllegalStateException(), 0);
        callback.onError(call, new IOException(), 0);
        assertEquals("网络连接超时", results.get(0));
        assertEquals("连接不到服务器", results.get(1));
        assertEquals("请求异常", results.get(2));
        // A plain IOException, which matches none of the three cases above, gives a null message.
        assertNull(results.get(3));
    }
}
