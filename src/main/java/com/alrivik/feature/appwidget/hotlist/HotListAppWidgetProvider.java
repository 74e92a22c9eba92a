/*
 * Receives the hot-list widget's broadcasts and passes each one first to the standard
 * AppWidgetProvider handling and then to HotListAppWidgetManager.widgetChange.
 */
package com.alrivik.feature.appwidget.hotlist;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HotListAppWidgetProvider extends AppWidgetProvider {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(175157121);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
            return;
        }
        try{
            // Any Throwable from the super call, the logging or the manager hand-off is caught and
            // logged, so a failing update does not propagate out of onReceive.
            super.onReceive(context, intent);
            WidgetLogUtil.logMessage("HotListAppWidgetProvider onReceive action=" + intent.getAction());
            HotListAppWidgetManager.getInstance().widgetChange(intent,this);
        }catch (Throwable e){
            WidgetLogUtil.logMessage("HotListAppWidgetProvider === onReceive error: "+e.getMessage());
        }
    }
}
