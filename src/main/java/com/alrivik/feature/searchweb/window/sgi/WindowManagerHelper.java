/*
 * Finds the nearest SGIWebWindow in a window manager's stack, walking down from the top window
 * through getPrevWindow. The type check runs before the null check, and null is never an
 * SGIWebWindow, so the walk returns null once the stack runs out.
 */
package com.alrivik.feature.searchweb.window.sgi;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

public class WindowManagerHelper {

    public static SGIWebWindow findSgiWindow(AbsWindowManager windowManager) {
        if (windowManager == null) {
            return null;
        }
        AbsWindow window = windowManager.getTopWindow();
        while (!isSgiWindow(window)) {
            if (window == null) {
                return null;
            }
            window = windowManager.getPrevWindow(window);
        }
        return (SGIWebWindow) window;
    }

    public static boolean isSgiWindow(AbsWindow window) {
        return window instanceof SGIWebWindow;
    }
}
