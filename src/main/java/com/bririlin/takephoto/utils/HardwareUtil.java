/*
 * Caches the display's pixel width, height and density in static fields that other views read.
 * readDisplayMetrics must run first, or those readers see a density of 1 and sizes of 0.
 */
package com.bririlin.takephoto.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

public class HardwareUtil {

    public static float density = 1;

    public static int windowWidth = 0;
    public static int windowHeight = 0;

    /**
     * The values are overwritten on each call, so calling it again after a configuration change
     * refreshes them.
     */
    public static void readDisplayMetrics(@NonNull Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        windowWidth = w_screen;
        windowHeight = h_screen;
        density = dm.density;
    }
}
