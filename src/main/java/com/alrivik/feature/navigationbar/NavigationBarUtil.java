package com.alrivik.feature.navigationbar;

import android.app.Activity;
import android.view.View;

import com.ucweb.common.util.ContextManager;

/**
 * Hides and shows the system navigation bar of the activity in front (a full-screen video hides it
 * while it plays across the screen); hidden, it comes back for a while on a swipe from the edge.
 */
public final class NavigationBarUtil {
    private static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private NavigationBarUtil() {
    }

    private static View decorView() {
        Activity activity = ContextManager.getCurrentActivity();
        return activity != null && activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
    }

    public static void hideNavigationBar() {
        View decor = decorView();
        if (decor != null) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | HIDE_FLAGS);
        }
    }

    public static void showNavigationBar() {
        View decor = decorView();
        if (decor != null) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~HIDE_FLAGS);
        }
    }
}
