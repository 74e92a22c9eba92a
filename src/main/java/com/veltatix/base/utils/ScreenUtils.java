/*
 * Gives the screen width in pixels from the system resources' display metrics.
 */
package com.veltatix.base.utils;

import android.content.res.Resources;

/** The screen's size in pixels. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
