package com.veltatix.base.utils;

import android.app.ActivityThread;
import android.app.Application;

/** The editor's way to the application of this process. */
public final class Utils {

    private Utils() {
    }

    /** The application of this process, null before it is created. */
    public static Application getApp() {
        return ActivityThread.currentApplication();
    }
}
