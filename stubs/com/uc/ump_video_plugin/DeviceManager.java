// Stand-in for the Flutter video plugin's DeviceManager (com.uc.ump_video_plugin), which the first commit
// lacks: the player page's screen settings on its activity's window (screen kept on, status bar and
// navigation bar shown or hidden). With no activity there is no window and nothing changes.
package com.uc.ump_video_plugin;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DeviceManager {
    private final Activity activity;

    public DeviceManager(Activity activity) {
        this.activity = activity;
    }

    private Window window() {
        return activity == null ? null : activity.getWindow();
    }

    public void setKeepScreen(boolean keep) {
        Window window = window();
        if (window == null) {
            return;
        }
        if (keep) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void showSysStatusBar() {
        Window window = window();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void hideSysStatusBar() {
        Window window = window();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** immersive: the bar comes back by itself after a swipe (sticky immersive mode). */
    public void hideNavigationBar(boolean immersive) {
        Window window = window();
        if (window != null) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decor.setSystemUiVisibility(immersive ? flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : flags);
        }
    }

    public void showNavigationBar(boolean immersive) {
        Window window = window();
        if (window != null) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
        }
    }
}
