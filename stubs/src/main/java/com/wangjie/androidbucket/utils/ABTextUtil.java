/*
 * Replacement for AndroidBucket's ABTextUtil, written from this app's callers:
 * empty checks and dp to px.
 */
package com.wangjie.androidbucket.utils;

import android.content.Context;

import java.util.Collection;

public class ABTextUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
