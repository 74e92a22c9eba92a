/*
 * Receives the widget's system broadcasts and forwards each intent to the cloud drive manager
 * singleton.
 */
package com.alrivik.feature.appwidget.shortcutclouddrive;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.bririlin.desktop_widget.util.WidgetLogUtil;

/**
 * 广播接收and接入点
 */
public class CloudDriveAppWidgetProvider extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any Throwable from either call is logged and swallowed, so no failure escapes the
        // receiver.
        try {
            // The base class dispatches the standard widget callbacks before the manager sees the
            // intent.
            super.onReceive(context, intent);

            WidgetLogUtil.logMessage("CloudDriveAppWidgetProvider onReceive action="+intent.getAction());
            CloudDriveAppWidgetManager.getInstance().widgetChange(intent, this);
        } catch (Throwable t) {
            WidgetLogUtil.logMessage("CloudDriveAppWidgetProvider === onReceive error: " + t.getMessage());
        }
    }
}
