/*
 * Pushes window stack counts to each search web window. The three counts are read once before
 * traversal, and each window gets the common or traceless count according to the kind of stack the
 * traversal reports it in; the total only bounds the loop.
 */
package com.alrivik.feature.searchweb.notification;

import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.ui.base.environment.util.IHandler;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

public class WindowStackCountChangeNotifyHandler extends BaseSearchNotifyHandler {
    @Override
    protected void onNotify(int what, Object args) {
        updateWindowStackCounts();
    }

    /**
     * Being public, this can be called directly, skipping the null checks in dispatchNotify, so
     * both managers must be set first.
     */
    public void updateWindowStackCounts() {
        final int count = windowStackManager.getWindowStackCount();
        final int commonCount = windowStackManager.getCommonWindowStackCount();
        final int tracelessCount = windowStackManager.getTracelessWindowStackCount();
        IHandler handler = new IHandler() {
            @Override
            public boolean handle(AbsWindow absWindow) {
                return false;
            }

            @Override
            public boolean handle(AbsWindow absWindow, boolean isTraceless) {
                if (absWindow instanceof BaseSearchWebWindow) {
                    // With 5 common and 2 traceless stacks, a window in a traceless stack gets 2
                    // and one in a common stack gets 5.
                    int stackCount = isTraceless ? tracelessCount : commonCount;
                    ((BaseSearchWebWindow) absWindow).updateWindowStackCount(stackCount);
                }
                return false;
            }
        };
        for (int i = 0; i < count; i++) {
            windowManager.traverseWindowStack(i, handler);
        }
    }
}
