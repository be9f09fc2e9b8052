package com.lanmerix.soft.common.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of live screens: BaseActivity and BaseActivity_R push themselves in onCreate and pop
 * themselves in onDestroy.
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getActivityManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    /**
     * Removes the activity wherever it sits in the stack; an activity not in it is ignored.
     */
    public synchronized void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public synchronized int getActivityStackSize() {
        return activityStack.size();
    }
}
