/*
 * Calls resetHomeIndicator on each search web window in each window stack, ignoring what and args;
 * other window types are passed over.
 */
package com.alrivik.feature.searchweb.notification;

import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.ui.base.environment.util.IHandler;

public class ResetHomeIndicatorNotifyHandler extends BaseSearchNotifyHandler {

    @Override
    protected void onNotify(int what, Object args) {
        resetAllHomeIndicators();
    }

    private void resetAllHomeIndicators() {
        IHandler handler = absWindow -> {
            if (absWindow instanceof BaseSearchWebWindow) {
                ((BaseSearchWebWindow) absWindow).resetHomeIndicator();
            }
            return false;
        };
        // The count is read once before the loop, so stacks added during traversal are not
        // visited.
        int count = windowStackManager.getWindowStackCount();
        for (int i = 0; i < count; i++) {
            windowManager.traverseWindowStack(i, handler);
        }
    }
}
