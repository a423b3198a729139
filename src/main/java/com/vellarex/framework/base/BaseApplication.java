/*
 * Application entry point that only defers to ABApplication's own onCreate.
 */
package com.vellarex.framework.base;

import com.wangjie.androidbucket.application.ABApplication;

public class BaseApplication extends ABApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
