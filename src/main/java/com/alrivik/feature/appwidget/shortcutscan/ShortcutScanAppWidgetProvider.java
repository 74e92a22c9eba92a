/*
 * Receives the scan widget's broadcasts. Each broadcast first goes through the platform
 * AppWidgetProvider handling, is logged with its action, and is then passed, together with this
 * provider, to the manager singleton's widgetChange. Any Throwable in that block, including one
 * from creating the manager on first use, is logged with its message and not rethrown.
 */
package com.alrivik.feature.appwidget.shortcutscan;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShortcutScanAppWidgetProvider extends AppWidgetProvider {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1153613935);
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
            WidgetLogUtil.logMessage("ShortcutScanAppWidgetProvider onReceive action=" + intent.getAction());
            ShortcutScanAppWidgetManager.getInstance().widgetChange(intent, this);
        } catch (Throwable th) {
            WidgetLogUtil.logMessage("ShortcutScanAppWidgetProvider === onReceive error: " + th.getMessage());
        }
    }
}
