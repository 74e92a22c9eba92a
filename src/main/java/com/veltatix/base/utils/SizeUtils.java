/*
 * Turns dp into pixels by the system density, rounding half up: 10 dp at density 2.75 gives 27.5 +
 * 0.5, so 28.
 */
package com.veltatix.base.utils;

import android.content.res.Resources;

/** Density-independent sizes to pixels. */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
