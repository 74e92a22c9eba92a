/*
 * Re-applies the theme to each search web window across all window stacks when a notification
 * arrives; what and args are unused.
 */
package com.alrivik.feature.searchweb.notification;

import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.ui.base.environment.util.IHandler;

public class ThemeChangeNotifyHandler extends BaseSearchNotifyHandler {

    @Override
    protected void onNotify(int what, Object args) {
        applyThemeToAll();
    }

    private void applyThemeToAll() {
        IHandler handler = absWindow -> {
            if (absWindow instanceof BaseSearchWebWindow) {
                // onThemeChanged is called through the base window type, but only on search web
                // windows.
                absWindow.onThemeChanged();
            }
            return false;
        };
        int count = windowStackManager.getWindowStackCount();
        for (int i = 0; i < count; i++) {
            windowManager.traverseWindowStack(i, handler);
        }
    }
}
