/*
 * Broadcast receiver for the bookshelf widget. It lets AppWidgetProvider do its standard dispatch,
 * logs the action, then passes the intent to the manager singleton's widgetChange. Any Throwable
 * is caught and logged, so a failing broadcast does not propagate out of onReceive.
 */
package com.alrivik.feature.appwidget.shortcutbookshelf;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BookshelfAppWidgetProvider extends AppWidgetProvider {
    // Set by the hot-patch framework; when it supports a method id, the call is dispatched to the patch
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1725811385);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
            return;
        }
        try {
            super.onReceive(context, intent);
            WidgetLogUtil.logMessage("BookshelfAppWidgetProvider onReceive action=" + intent.getAction());
            // The first broadcast creates the manager, which also registers its data observer and
            // initializes the widget service.
            BookshelfAppWidgetManager.getInstance().widgetChange(intent, this);
        } catch (Throwable e) {
            WidgetLogUtil.logMessage("BookshelfAppWidgetProvider === onReceive error: " + e.getMessage());
        }
    }
}
