/*
 * Receives this widget's broadcasts, lets AppWidgetProvider run its standard handling, logs the
 * action and passes the intent to the shared DocumentAppWidgetManager through widgetChange. Any
 * Throwable, including one from building the manager, is logged and swallowed, so onReceive
 * returns normally.
 */
package com.alrivik.feature.appwidget.shortcutdocument;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DocumentAppWidgetProvider extends AppWidgetProvider {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1323563765);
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
            WidgetLogUtil.logMessage("DocumentAppWidgetProvider onReceive action=" + intent.getAction());
            // The first broadcast can create the manager here, which registers its observer and
            // starts AppWidgetInit.
            DocumentAppWidgetManager.getInstance().widgetChange(intent, this);
        } catch (Throwable e) {
            WidgetLogUtil.logMessage("DocumentAppWidgetProvider === onReceive error: " + e.getMessage());
        }
    }
}
