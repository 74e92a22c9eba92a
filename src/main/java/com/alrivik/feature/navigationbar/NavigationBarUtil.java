package com.alrivik.feature.navigationbar;

import android.app.Activity;

import com.aliyun.tongyi.kit.utils.StatusBarTool;
import com.ucweb.common.util.ContextManager;

/**
 * Hides and shows the system navigation bar of the activity in front (a full-screen video hides it
 * while it plays across the screen) through StatusBarTool; hidden, it comes back for a while on a swipe from the edge.
 */
public final class NavigationBarUtil {
    private NavigationBarUtil() {
    }

    private static Activity activity() {
        Activity activity = ContextManager.getCurrentActivity();
        return activity != null && activity.getWindow() != null ? activity : null;
    }

    public static void hideNavigationBar() {
        Activity activity = activity();
        if (activity != null) {
            StatusBarTool.hideNavigationBar(activity);
        }
    }

    public static void showNavigationBar() {
        Activity activity = activity();
        if (activity != null) {
            StatusBarTool.showNavigationBar(activity);
        }
    }
}
