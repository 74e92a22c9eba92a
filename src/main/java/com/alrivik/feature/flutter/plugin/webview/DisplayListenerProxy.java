package com.alrivik.feature.flutter.plugin.webview;

import android.hardware.display.DisplayManager;
import android.os.Build;

/**
 * Brackets a web view's creation. The system web view of Android before P registers display
 * listeners that fail when a display changes while the view is detached from its window; on those
 * releases the listeners it added during its creation are found (those present after, not before)
 * and removed. From P on the web view has no such fault, so both steps have nothing to do.
 */
public class DisplayListenerProxy {
    private java.util.List<Object> listenersBefore;

    public void onPreWebViewInitialization(DisplayManager displayManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return;
        }
        listenersBefore = listeners(displayManager);
    }

    public void onPostWebViewInitialization(DisplayManager displayManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || listenersBefore == null) {
            return;
        }
        for (Object listener : listeners(displayManager)) {
            if (!listenersBefore.contains(listener) && listener instanceof DisplayManager.DisplayListener) {
                displayManager.unregisterDisplayListener((DisplayManager.DisplayListener) listener);
            }
        }
        listenersBefore = null;
    }

    /** The listeners the display manager holds, read from its global instance; none where it cannot be read. */
    private static java.util.List<Object> listeners(DisplayManager displayManager) {
        java.util.List<Object> result = new java.util.ArrayList<>();
        try {
            java.lang.reflect.Field globalField = DisplayManager.class.getDeclaredField("mGlobal");
            globalField.setAccessible(true);
            Object global = globalField.get(displayManager);
            java.lang.reflect.Field listenersField = global.getClass().getDeclaredField("mDisplayListeners");
            listenersField.setAccessible(true);
            for (Object delegate : (java.util.List<?>) listenersField.get(global)) {
                java.lang.reflect.Field listenerField = delegate.getClass().getDeclaredField("mListener");
                listenerField.setAccessible(true);
                result.add(listenerField.get(delegate));
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            result.clear();
        }
        return result;
    }
}
