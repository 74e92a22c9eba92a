/*
 * Detects a notch from the display cutout in the window's root insets; below Android P, with no
 * window, or with no cutout rectangles, the answer is false.
 */
package com.uc.miniprogram.safearea;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/** Android P and later: the notch is the display cutout that the window's insets report. */
public class PSafeArea extends SafeArea {
    public PSafeArea(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isNotchScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || mActivity.getWindow() == null) {
            return false;
        }
        View decor = mActivity.getWindow().getDecorView();
        // These insets are null until the decor view is attached to a window, so a check made too
        // early reports no notch.
        WindowInsets insets = decor.getRootWindowInsets();
        DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }
}
