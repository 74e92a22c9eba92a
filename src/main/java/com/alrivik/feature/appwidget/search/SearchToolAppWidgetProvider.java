/*
 * Receives home-screen widget broadcasts for the search-tool widget and passes each one to the
 * manager singleton after AppWidgetProvider's own handling.
 */
package com.alrivik.feature.appwidget.search;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchToolAppWidgetProvider extends AppWidgetProvider {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1645828292);
    }

    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean support = InstrumentAPI.support(iSurgeon, "1");
        if (support) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
            return;
        }
        // Catching Throwable keeps a failure in the base handling or in the manager from escaping
        // the receiver; the error is only logged.
        try {
            super.onReceive(context, intent);
            WidgetLogUtil.logMessage("SearchToolAppWidgetProvider action=" + intent.getAction());
            // The first broadcast may be the one that creates the manager and runs its one-time
            // setup.
            SearchToolAppWidgetManager.getInstance().widgetChange(intent, this);
        } catch (Throwable th) {
            WidgetLogUtil.logMessage("SearchToolAppWidgetProvider === onReceive error: " + th.getMessage());
        }
    }
}
