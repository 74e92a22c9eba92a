package com.ucweb.common.util.device;

import android.util.DisplayMetrics;

import com.ucweb.common.util.ContextManager;

/** The screen's size and density, from the application's resources. */
public class DisplayUtil {
    private static DisplayMetrics metrics() {
        return ContextManager.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }
}
