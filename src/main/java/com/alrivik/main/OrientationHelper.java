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

    private static Integer sSavedOrientation;

    public static void setOrientation(Activity activity, int orientation) {
        if (sSavedOrientation == null) {
            sSavedOrientation = activity.getRequestedOrientation();
        }
        activity.setRequestedOrientation(orientation);
    }

    /** Whether a player changed the orientation and the one before it is to come back. */
    public static boolean needRestore() {
        return sSavedOrientation != null;
    }

    public static void restore(Activity activity) {
        if (sSavedOrientation != null && activity != null) {
            activity.setRequestedOrientation(sSavedOrientation);
        }
        sSavedOrientation = null;
    }

    public static void setPortrait(Activity activity) {
        setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void setLandscape(Activity activity) {
        setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static boolean isPortrait(Activity activity) {
        return activity != null && activity.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_PORTRAIT;
    }

    /** Turns the screen the other way (the toolbox's rotate tool). */
    public static void toggleOrientation(Activity activity) {
        if (isPortrait(activity)) {
            setLandscape(activity);
        } else {
            setPortrait(activity);
        }
    }
}
