package com.alrivik.feature.webwindow;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import java.lang.ref.WeakReference;

/**
 * The window that a forward gesture brings back. Nothing records one in this version (a window
 * left by going back is destroyed), so a forward gesture falls back to the page's own history.
 */
public class WebWindowBackForwardDetector {
    private static final WebWindowBackForwardDetector INSTANCE = new WebWindowBackForwardDetector();

    private WeakReference<AbsWindow> mForwardWindow;
    private static volatile boolean sBackForwarding;

    /** While a forward window is being brought back (windows closing now are not the user's). */
    public static boolean isBackForwarding() {
        return sBackForwarding;
    }

    public static WebWindowBackForwardDetector getInstance() {
        return INSTANCE;
    }

    public AbsWindow getForwardWindow() {
        return mForwardWindow != null ? mForwardWindow.get() : null;
    }

    public boolean canGoForward() {
        return getForwardWindow() != null;
    }

    public void goForwardWindow() {
        sBackForwarding = true;
        try {
            mForwardWindow = null;
        } finally {
            sBackForwarding = false;
        }
    }

    /** A new page went into the history: there is no window to go forward to any more. */
    public void onNewHistoryItem() {
        mForwardWindow = null;
    }
}
