package com.alrivik.main;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.ucweb.common.util.ContextManager;

/** The browser's screen orientation as its windows are laid out now. */
public final class OrientationHelper {
    private OrientationHelper() {
    }

    public static boolean isLandscape() {
        return ContextManager.getContext() != null
                && ContextManager.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The orientation the windows are laid out in now, as an activity asks for it (ActivityInfo.SCREEN_ORIENTATION_...). */
    public static int getOrientation() {
        return isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static void setOrientation(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    public static void setPortrait(Activity activity) {
        setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void setLandscape(Activity activity) {
        setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
