/*
 * Receives broadcasts for the 4x1 search widget. It lets the framework handle each one first, then
 * forwards the intent to the SearchAppWidgetManager singleton, whose first use creates it.
 */
package com.alrivik.feature.appwidget.search;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchAppWidgetProvider extends AppWidgetProvider {
    // Hotfix hook: when a patch is installed, calls are dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(317423286);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!InstrumentAPI.support($surgeonFlag, "1")) {
            try {
                // The base class runs first so the standard AppWidgetProvider callbacks still
                // fire. Any Throwable from it, from creating the manager or from widgetChange is
                // caught and only logged.
                super.onReceive(context, intent);
                WidgetLogUtil.logMessage("SearchAppWidgetProvider onReceive action=" + intent.getAction());
                SearchAppWidgetManager.getInstance().widgetChange(intent, this);
            } catch (Throwable e) {
                WidgetLogUtil.logMessage("SearchAppWidgetProvider === onReceive error: " + e.getMessage());
            }
        } else {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, intent});
            return;
        }
    }
}
