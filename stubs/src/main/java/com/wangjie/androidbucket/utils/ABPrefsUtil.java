/*
 * Replacement for AndroidBucket's ABPrefsUtil, written from this app's callers:
 * one SharedPreferences file (opened by ABApplication); put* calls are chained and written by commit().
 */
package com.wangjie.androidbucket.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ABPrefsUtil {

    private static ABPrefsUtil instance;

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    private ABPrefsUtil(SharedPreferences prefs) {
        this.prefs = prefs;
        this.editor = prefs.edit();
    }

    public static void init(Context context, String name) {
        instance = new ABPrefsUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static ABPrefsUtil getInstance() {
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public ABPrefsUtil putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public ABPrefsUtil putInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public ABPrefsUtil putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public boolean commit() {
        return editor.commit();
    }
}
