/*
 * Plain stand-in for the iFlytek statistics SDK's FlowerCollector: every call only logs.
 */
package com.iflytek.sunflower;

import android.content.Context;
import android.util.Log;

/**
 * No event is stored or uploaded, unlike the iFlytek SDK, which reports them.
 */
public class FlowerCollector {

    private static final String TAG = "FlowerCollector";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent: " + eventId);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause: " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "onPageStart: " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "onPageEnd: " + page);
    }
}
