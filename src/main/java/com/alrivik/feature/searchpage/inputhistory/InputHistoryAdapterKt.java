/*
 * Holds one private constant, delayMillis of 200, and registers itself with ReportUtil when
 * loaded.
 */
package com.alrivik.feature.searchpage.inputhistory;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class InputHistoryAdapterKt {
    private static final long delayMillis = 200L;

    static {
        ReportUtil.addClassCallTime(454667128);
    }
}
