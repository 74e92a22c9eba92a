package com.alrivik.ui.util;

import android.content.Context;
import android.provider.Settings;

/** The floating windows (over other apps). */
public final class FloatingUtil {
    private FloatingUtil() {
    }

    /** Whether the app may draw over other apps. */
    public static boolean hasFloatPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
