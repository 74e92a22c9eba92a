/*
 * Receives the novel widget's broadcasts and forwards each intent to the NovelAppWidgetManager
 * singleton.
 */
package com.alrivik.feature.appwidget.novel;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.bririlin.desktop_widget.util.WidgetLogUtil;

/**
 * 小说阅读器组件提供器
 */
public class NovelAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every Throwable from the base dispatch or the manager is caught and logged, so a failed
        // update never breaks the broadcast.
        try {
            super.onReceive(context, intent);
            WidgetLogUtil.logMessage("NovelAppWidgetProvider onReceive action=" + intent.getAction());
            // The first broadcast builds the manager, which sets up the observer and init.
            NovelAppWidgetManager.getInstance().widgetChange(intent, this);
        } catch (Throwable throwable) {
            WidgetLogUtil.logMessage("NovelAppWidgetProvider === onReceive error: " + throwable.getMessage());
        }
    }
}
