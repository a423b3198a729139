/*
 * Replacement for AndroidBucket's ABApplication, written from this app's callers:
 * BaseApplication extends it, and getInstance() serves as the app-wide Context.
 */
package com.wangjie.androidbucket.application;

import android.app.Application;

import com.wangjie.androidbucket.utils.ABPrefsUtil;

public class ABApplication extends Application {

    private static ABApplication instance;

    public static ABApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 应用的偏好设置文件: <packageName>_preference
        ABPrefsUtil.init(this, getPackageName() + "_preference");
    }
}
