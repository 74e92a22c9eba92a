/*
 * Reads the current incognito flag once and pushes it to every search web window across all window
 * stacks; other window types are skipped.
 */
package com.alrivik.feature.searchweb.notification;

import com.alrivik.feature.incognito.IncognitoModeModel;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.ui.base.environment.util.IHandler;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

public class IncognitoModeChangeNotifyHandler extends BaseSearchNotifyHandler {

    @Override
    protected void onNotify(int what, Object args) {
        notifyIncognitoChanged(IncognitoModeModel.getInstance().isIncognitoMode());
    }

    private void notifyIncognitoChanged(final boolean isIncognito) {
        IHandler handler = new IHandler() {
            @Override
            public boolean handle(AbsWindow absWindow) {
                if (absWindow instanceof BaseSearchWebWindow) {
                    absWindow.onIncognitoModeChanged(isIncognito);
                }
                return false;
            }
        };
        // Stack indices run from 0 to count minus 1; with a count of 3, stacks 0, 1 and 2 are each
        // traversed with the same handler, so every window gets the flag read before the loop.
        int count = windowStackManager.getWindowStackCount();
        for (int i = 0; i < count; i++) {
            windowManager.traverseWindowStack(i, handler);
        }
    }
}
