/*
 * Reads the status and navigation bar heights from the platform's own dimension resources, looked
 * up by name at each call. It also tells whether an activity's window carries the full-screen
 * flag.
 */
package com.ucweb.common.util.os;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

import com.ucweb.common.util.ContextManager;

/** The system bars' sizes, from the system's own dimensions. */
public class SystemUIUtil {
    private static int systemDimension(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier gives 0 when the platform has no dimension of that name, and then 0 pixels
        // is returned.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        return systemDimension(ContextManager.getApplicationContext(), "status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return getNavigationBarHeight(ContextManager.getApplicationContext());
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    /** The activity's window hides the status bar. */
    public static boolean isFullScreen(Activity activity) {
        // Only the window flag is read; a null activity counts as not full screen.
        return activity != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
