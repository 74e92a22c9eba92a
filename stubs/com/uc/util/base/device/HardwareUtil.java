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
}
