package com.ucweb.common.util.device;

import android.content.Context;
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

    /** dp in pixels by the context's density, rounded to the nearest pixel. */
    public static int dp2pxR(Context context, float dp) {
        return Math.round(dp2px(context, dp));
    }

    /** dp in pixels by the context's density. */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
