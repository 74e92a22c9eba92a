// Stand-in for the utility SDK's device helpers (com.uc.util.base.device): the screen's size.
package com.uc.util.base.device;

import android.content.res.Resources;

public final class HardwareUtil {
    private HardwareUtil() {
    }

    public static int getDeviceWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** The display's density and sizes in pixels (the window is the whole screen here). */
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    public static int windowWidth = screenWidth;
    public static int windowHeight = screenHeight;
}
