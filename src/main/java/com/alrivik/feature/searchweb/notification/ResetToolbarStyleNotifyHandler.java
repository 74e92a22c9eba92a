/*
 * Calls resetToolbarStyle on each search web window found in each window stack; the notification's
 * what and args play no part.
 */
package com.alrivik.feature.searchweb.notification;

import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.ui.base.environment.util.IHandler;

public class ResetToolbarStyleNotifyHandler extends BaseSearchNotifyHandler {

    @Override
    protected void onNotify(int what, Object args) {
        resetAllToolbars();
    }

    private void resetAllToolbars() {
        IHandler handler = absWindow -> {
            if (absWindow instanceof BaseSearchWebWindow) {
                ((BaseSearchWebWindow) absWindow).resetToolbarStyle();
            }
            return false;
        };
        // With a count of 0 nothing is traversed and no toolbar is reset.
        int count = windowStackManager.getWindowStackCount();
        for (int i = 0; i < count; i++) {
            windowManager.traverseWindowStack(i, handler);
        }
    }
}
