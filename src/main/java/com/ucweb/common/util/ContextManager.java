package com.ucweb.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

/** The app's context as its start sets it, the application's, and the activity on top as {@link ActivityLifeCycleManager} follows it. */
public class ContextManager {
    private static Context sContext;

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

    /**
     * The context set at the start (the browser's activity; the office process's application), else the
     * application. One set under an earlier application of this process (a test's) is not given.
     */
    public static Context getContext() {
        Context application = getApplicationContext();
        Context context = sContext;
        return context != null && context.getApplicationContext() == application ? context : application;
    }

    public static void setContext(Context context) {
        sContext = context;
    }
}
