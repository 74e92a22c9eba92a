/*
 * Status codes for a stored series: 1 is normal and 0 is removed.
 */
package com.alrivik.feature.solvirex.db;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class MiniSeriesDbItemKt {
    public static final int SERIES_STATUS_NORMAL = 1;

    public static final int SERIES_STATUS_REMOVED = 0;

    static {
        ReportUtil.addClassCallTime(1122139779);
    }
}
