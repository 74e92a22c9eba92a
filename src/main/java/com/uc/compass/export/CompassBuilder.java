/*
 * Static entry points that return a new page, panel or widget builder. Page and panel builders are
 * tied to a vhost; the widget builder takes only a Context.
 */
package com.uc.compass.export;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CompassBuilder {
    static {
        ReportUtil.addClassCallTime(199758630);
    }

    public static CompassAppBuilder.PageBuilder obtainApp(@NonNull Context context, @NonNull String vhost) {
        // Each call returns a new builder, so no state is shared between pages built for the same
        // vhost.
        return new CompassAppBuilder.PageBuilder(context, vhost);
    }

    public static CompassAppBuilder.PanelBuilder obtainPanel(@NonNull Context context, @NonNull String vhost) {
        return new CompassAppBuilder.PanelBuilder(context, vhost);
    }

    public static CompassAppBuilder.WidgetBuilder obtainWidget(@NonNull Context context) {
        return new CompassAppBuilder.WidgetBuilder(context);
    }
}
