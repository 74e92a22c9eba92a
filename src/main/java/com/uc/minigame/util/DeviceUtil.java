/*
 * Static page helpers: the status bar height in pixels, read from the platform's
 * "status_bar_height" dimension, and locking the activity's requested orientation; a null context
 * or activity is ignored.
 */
package com.uc.minigame.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

/** The device helpers of the minigame pages: the status bar's height and the page's orientation. */
public class DeviceUtil {
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, so the height falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setOrientationLandscape(Activity activity) {
        if (activity != null) {
            // Sensor landscape still lets the screen turn between both landscape sides.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public static void setOrientationPortrait(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
