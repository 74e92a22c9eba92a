/*
 * Broadcast receiver for the hot-list widget: the platform AppWidgetProvider first dispatches each
 * intent to its standard callbacks, then the intent and this provider go to the manager
 * singleton's widgetChange. Any Throwable from these steps is caught and only logged, so it never
 * propagates out of onReceive.
 */
package com.alrivik.feature.appwidget.shortcuthotlist;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShortcutHotListAppWidgetProvider extends AppWidgetProvider {
    // Hotfix hook: when a patch is installed, calls are redirected through it
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(218651436);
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
            WidgetLogUtil.logMessage("ShortcutHotListAppWidgetProvider onReceive action=" + intent.getAction());
            // getInstance here may create the manager on first broadcast, which registers its
            // observer before widgetChange runs.
            ShortcutHotListAppWidgetManager.getInstance().widgetChange(intent, this);
        } catch (Throwable t) {
            WidgetLogUtil.logMessage("ShortcutHotListAppWidgetProvider === onReceive error: " + t.getMessage());
        }
    }
}
