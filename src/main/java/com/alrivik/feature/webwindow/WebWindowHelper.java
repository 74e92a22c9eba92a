package com.alrivik.feature.webwindow;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

/**
 * The window manager's current window, and its web window where the current window is one.
 */
public class WebWindowHelper {

    public static AbsWindow getCurrentWindow(AbsWindowManager windowManager) {
        return windowManager != null ? windowManager.getCurrentWindow() : null;
    }

    public static WebWindow getCurrentWebWindow(AbsWindowManager windowManager) {
        AbsWindow window = getCurrentWindow(windowManager);
        return window instanceof WebWindow ? (WebWindow) window : null;
    }

    /** The topmost web window of the current stack, under whatever windows stand over it. */
    public static WebWindow findWebWindow(AbsWindowManager windowManager) {
        AbsWindow window = getCurrentWindow(windowManager);
        while (window != null && !(window instanceof WebWindow)) {
            window = windowManager.getWindowBehind(window);
        }
        return (WebWindow) window;
    }

    public static boolean isWebWindow(AbsWindow window) {
        return window instanceof WebWindow;
    }
}
