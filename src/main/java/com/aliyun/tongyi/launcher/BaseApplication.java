/*
 * Keeps the one Application object in a static field and registers an ActivityTracker so
 * getCurActivity can report the activity in front. Before onCreate runs, getInstance returns null
 * and getCurActivity throws NullPointerException.
 */
package com.aliyun.tongyi.launcher;

import android.app.Activity;
import android.app.Application;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    private ActivityTracker activityLifecycleCallbacks;

    public static BaseApplication getInstance(){
        return instance;
    }

    public Activity getCurActivity(){
        return activityLifecycleCallbacks.getCurrentActivity();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        activityLifecycleCallbacks = new ActivityTracker();
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

    }
}
