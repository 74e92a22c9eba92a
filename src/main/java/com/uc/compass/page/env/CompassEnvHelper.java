/*
 * Static entry points that forward to the CompassEnvCenter singleton, plus building the script
 * that writes every listed item's JS value onto compass.env in a page. getInitEnvValues reads each
 * value through the center's cache, computing it on a miss, so setEnvItems decides which items
 * appear. With no items set, the values are empty and getInitEnvJS yields only the guard block.
 */
package com.uc.compass.page.env;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.CustomLoggerUtil;
import com.uc.compass.base.trace.TraceEvent;

public class CompassEnvHelper {

    static {
        ReportUtil.addClassCallTime(1633338469);
    }

    public static String getEnvItemJSValue(String itemName) {
        return CompassEnvCenter.get().getEnvItemJSValue(itemName);
    }

    public static StringBuilder getInitEnvJS() {
        // The assignments run only if the page already defines window.compass.env.
        return new StringBuilder().append("if(window.compass&&window.compass.env){").append(getInitEnvValues()).append("}");
    }

    public static StringBuilder getInitEnvValues() {
        final StringBuilder value = new StringBuilder();
        final String[] envItems = CompassEnvCenter.get().getEnvItems();
        if (envItems != null && envItems.length > 0) {
            try (TraceEvent traceEvent = TraceEvent.scoped("CompassEnvHelper getInitEnvValues")) {
                final long startTime = System.currentTimeMillis();
                long cost = startTime;
                StringBuilder info = new StringBuilder("CompassEnvHelper getInitEnvValues:");
                for (String item : envItems) {
                    final String jsItemValue = getEnvItemJSValue(item);
                    // Each item becomes compass.env.<name>='<value>'; e.g. networkType with value
                    // wifi gives compass.env.networkType='wifi';, and a null JS value is appended
                    // as the text null inside the quotes.
                    value.append("compass.env.").append(item).append("='").append(jsItemValue).append("';");
                    // cost holds the time at the end of the previous item, so each recorded cost
                    // is that item's time alone.
                    info.append("itemName=").append(item).append("-itemValue=").append(jsItemValue).append("-cost=").append(System.currentTimeMillis() - cost);
                    cost = System.currentTimeMillis();
                }
                final long endTime = System.currentTimeMillis() - startTime;
                // Timings are logged only when the whole loop took more than 10 ms; the Throwable
                // carries the call stack to the log.
                if (endTime > 10) {
                    CustomLoggerUtil.commitLog("cmp_main_link", "get_init_env_values", new Throwable(), info.toString());
                }
            }
        }
        return value;
    }

    @NonNull
    public static IEnvItemBridge getEnvItemService() {
        return CompassEnvCenter.get().getEnvItemBridge();
    }

    public static void onEnvItemChanged(String itemName, Object itemValue) {
        CompassEnvCenter.get().envItemChanged(itemName, itemValue);
    }

    public static <T extends IEnvItemProvider> void registerEnvItemProvider(T provider) {
        CompassEnvCenter.get().addEnvItemProvider(provider);
    }

    public static void setEnvItems(String[] envItems) {
        CompassEnvCenter.get().setEnvItems(envItems);
    }
}
