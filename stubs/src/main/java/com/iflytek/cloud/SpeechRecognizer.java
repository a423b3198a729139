/*
 * Plain stand-in for the iFlytek speech SDK's SpeechRecognizer: no engine; init reports success
 * and the parameters are only kept. Typing in RecognizerDialog stands for speaking.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> params = new HashMap<>();

    /**
     * onInit(SUCCESS) is posted to the main thread, after the caller has stored the recognizer.
     */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(ErrorCode.SUCCESS);
            }
        });
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public void cancel() {
    }

    public void destroy() {
    }
}
