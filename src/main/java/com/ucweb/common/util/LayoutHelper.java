package com.ucweb.common.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

import com.ucweb.common.util.device.DisplayUtil;

/** The screen's size for layouts, and whether a window has a navigation bar. */
public class LayoutHelper {
    public static int getScreenWidth() {
        return DisplayUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DisplayUtil.getScreenHeight();
    }

    /** The activity's window shows a navigation bar (its insets hold one). */
    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.isVisible(WindowInsets.Type.navigationBars())
                && insets.getInsets(WindowInsets.Type.navigationBars()).bottom > 0;
    }
}
