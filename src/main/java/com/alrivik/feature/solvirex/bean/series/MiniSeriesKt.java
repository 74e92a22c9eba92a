/*
 * Integer type codes for mini-series items: 1 for video, 2 for slice.
 */
package com.alrivik.feature.solvirex.bean.series;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class MiniSeriesKt {
    public static final int MINI_SERIES_TYPE_VIDEO = 1;
    public static final int MINI_SERIES_TYPE_SLICE = 2;

    static {
        ReportUtil.addClassCallTime(902954889);
    }
}
