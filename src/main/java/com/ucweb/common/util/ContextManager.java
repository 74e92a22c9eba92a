package com.ucweb.common.util;

import android.app.Activity;
import android.content.Context;

/** The application's context, and the activity on top as {@link ActivityLifeCycleManager} follows it. */
public class ContextManager {
    public static Activity getTopActivity() {
        return ActivityLifeCycleManager.getInstance().getTopActivity();
    }

    /** The application of this process, null before it is created. */
    public static Context getApplicationContext() {
        return android.app.ActivityThread.currentApplication();
    }

    /** The app's context: its application's, not an activity's. */
    public static Context getContext() {
        return getApplicationContext();
    }
}
