/*
 * Closes the picture viewer of the nearest search web window when one is open. The search starts
 * at the current window and walks to the windows behind it, so the topmost search window is the
 * one chosen.
 */
package com.alrivik.feature.searchweb.notification;

import android.os.Looper;

import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.Should;

public class ClosePicViewerNotifyHandler extends BaseSearchNotifyHandler {

    @Override
    protected void onNotify(int what, Object args) {
        // Checks that the handler runs on the main looper's thread.
        Should.assertTrue(Looper.getMainLooper() == Looper.myLooper());
        BaseSearchWebWindow window = findSearchWebWindow(windowManager);
        if (window == null) return;
        if (!window.getPictureViewerHelper().isPictureViewerOpened()) return;
        window.getPictureViewerHelper().closePictureViewer();
    }

    private BaseSearchWebWindow findSearchWebWindow(AbsWindowManager windowManager) {
        if (windowManager == null) return null;
        AbsWindow window = windowManager.getCurrentWindow();
        // The type check can come before the null check because instanceof is false for null; the
        // loop ends at the first search window or when getWindowBehind yields null.
        while (true) {
            if (window instanceof BaseSearchWebWindow) {
                return (BaseSearchWebWindow) window;
            }
            if (window == null) return null;
            window = windowManager.getWindowBehind(window);
        }
    }
}
