package com.bririlin.desktop_widget.core;

import android.appwidget.AppWidgetProvider;

import com.bririlin.desktop_widget.util.WidgetLogUtil;

/**
 * Follows a manager's provider updates while the process is kept active for them: the time of
 * the last provider update and of the last widget pushed.
 */
public class WidgetProcessActiveHandler {
    private long lastProviderUpdate;
    private long lastWidgetUpdate;

    public void onProviderUpdate(AppWidgetProvider provider) {
        lastProviderUpdate = System.currentTimeMillis();
        WidgetLogUtil.logMessage("WidgetProcessActiveHandler, provider update " + provider.getClass().getName());
    }

    public void onWidgetUpdated() {
        lastWidgetUpdate = System.currentTimeMillis();
        WidgetLogUtil.logMessage("WidgetProcessActiveHandler, widget updated " + (lastWidgetUpdate - lastProviderUpdate) + " ms after its provider");
    }
}
