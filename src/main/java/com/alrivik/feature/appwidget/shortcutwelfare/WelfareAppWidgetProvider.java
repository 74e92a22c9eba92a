/*
 * Receives this widget's broadcasts and hands each intent, together with this provider, to the
 * WelfareAppWidgetManager singleton.
 */
package com.alrivik.feature.appwidget.shortcutwelfare;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WelfareAppWidgetProvider extends AppWidgetProvider {
  // Set by the hot-patch framework to redirect method calls
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(661044112);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
      return;
    }
    // The superclass dispatch runs first, then the manager. Any Throwable, including one raised
    // while creating the singleton, is caught and logged by message only.
    try {
      super.onReceive(context, intent);
      WidgetLogUtil.logMessage("WelfareAppWidgetProvider onReceive action=" + intent.getAction());
      WelfareAppWidgetManager.getInstance().widgetChange(intent, this);
    } catch (Throwable e) {
      WidgetLogUtil.logMessage("WelfareAppWidgetProvider === onReceive error: " + e.getMessage());
    }
  }
}
