/*
 * Replacement for AndroidBucket's ABTimeUtil, written from this app's callers:
 * a date string to milliseconds.
 */
package com.wangjie.androidbucket.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ABTimeUtil {

    /**
     * 按 pattern 解析时间; 0 when the string does not match.
     */
    public static long string2Millis(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
