/*
 * Receives broadcasts for the 1x1 bookmark widget, lets the standard AppWidgetProvider handling
 * run, and then forwards each intent to the BookmarkAppWidgetManager singleton's widgetChange. Any
 * failure is logged rather than thrown.
 */
package com.alrivik.feature.appwidget.shortcutbookmark;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 1x1 书签小组件
 */
public class BookmarkAppWidgetProvider extends AppWidgetProvider {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(280637725);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
            return;
        }
        try {
            // super.onReceive runs first so the framework's standard widget callbacks still fire
            // before the manager sees the intent.
            super.onReceive(context, intent);
            WidgetLogUtil.logMessage("BookmarkAppWidgetProvider onReceive action=" + intent.getAction());
            BookmarkAppWidgetManager.getInstance().widgetChange(intent, this);
        } catch (Throwable e) {
            // Catching Throwable keeps any error, including one from a null intent, from leaving
            // the broadcast. Only the error's message is logged.
            WidgetLogUtil.logMessage("BookmarkAppWidgetProvider === onReceive error: " + e.getMessage());
        }
    }
}
