package com.aliyun.tongyi.qrcode.common.util;

import android.content.res.Resources;

/**
 * Whether the screen has a notch: a status bar taller than the standard 24dp is one that a notch
 * or a cutout made taller.
 */
public final class NotchUtils {
    private NotchUtils() {
    }

    public static boolean hasNotch() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id == 0) {
            return false;
        }
        return res.getDimensionPixelSize(id) > 24 * res.getDisplayMetrics().density + 0.5f;
    }
}
