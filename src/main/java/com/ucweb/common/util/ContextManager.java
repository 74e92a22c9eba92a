package com.ucweb.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

/** The application's context, and the activity on top as {@link ActivityLifeCycleManager} follows it. */
public class ContextManager {
    public static Activity getTopActivity() {
        return ActivityLifeCycleManager.getInstance().getTopActivity();
    }

    /** The activity on top, else the application: a context to show things with. */
    public static Context getActivityContext() {
        Activity activity = getTopActivity();
        return activity != null ? activity : getApplicationContext();
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    public static Resources getResources() {
        return getApplicationContext().getResources();
    }

    public static ContentResolver getContentResolver() {
        return getApplicationContext().getContentResolver();
    }

    public static String getPackageName() {
        return getApplicationContext().getPackageName();
    }

    public static Object getSystemService(String name) {
        return getApplicationContext().getSystemService(name);
    }

    /** The application of this process, null before it is created. */
    public static Context getApplicationContext() {
        return android.app.ActivityThread.currentApplication();
    }

    /** The short name some callers use for getApplicationContext(). */
    public static Context b() {
        return getApplicationContext();
    }

    /** The app's context: its application's, not an activity's. */
    public static Context getContext() {
        return getApplicationContext();
    }

    /** Kept for callers that set it up early: the context always comes from the process's application. */
    public static void setContext(Context context) {
    }

    /** The short name some callers use for getContext. */
    public static Context e() {
        return getContext();
    }
}
