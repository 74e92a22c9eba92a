/*
 * Receives widget broadcasts and lets AppWidgetProvider handle them first. It then logs the action
 * and forwards the intent to the DownloadAppWidgetManager singleton. Any Throwable is caught and
 * logged, so a failure never escapes onReceive.
 */
package com.alrivik.feature.appwidget.shortcutdownload;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.bririlin.desktop_widget.util.WidgetLogUtil;

/**
 * 下载小组件
 */
public class DownloadAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            super.onReceive(context, intent);
            WidgetLogUtil.logMessage("DownloadAppWidgetProvider onReceive action=" + intent.getAction());
            DownloadAppWidgetManager.getInstance().widgetChange(intent, this);
        } catch (Throwable e) {
            WidgetLogUtil.logMessage("DownloadAppWidgetProvider === onReceive error: " + e.getMessage());
        }
    }

}
