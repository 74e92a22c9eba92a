/*
 * Keeps a private constant key for the background gradient config and registers the class with
 * ReportUtil when it loads.
 */
package com.alrivik.feature.compass.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class CompassGradientConfigKt {

    @NotNull
    private static final String gradientConfigKey = "cps_bg_gradient_config";

    static {
        ReportUtil.addClassCallTime(852149072);
    }
}
