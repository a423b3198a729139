package com.vellarex.framework.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有存活的 Activity: BaseActivity 在 onCreate 时入栈, onDestroy 时出栈
 */
public class ActivityStackManager {
    private static ActivityStackManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 只移除, 不 finish (在 onDestroy 中调用)
     */
    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * finish 所有 Activity
     */
    public void popAllActivity() {
        popAllActivityExceptOne(null);
    }

    /**
     * finish 除 cls 以外的所有 Activity, cls 为 null 时全部 finish
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        // finish 后会回调 popActivity, 所以遍历副本
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (cls != null && cls.isInstance(activity)) {
                continue;
            }
            activity.finish();
        }
    }
}
