/*
 * Two integer polish states, none and polishing; the class also registers with ReportUtil when it
 * loads.
 */
package com.alrivik.feature.searchpage.mellazo.polish;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class MellaZoTextPolishMangerKt {
    public static final int STATE_NONE = 0;
    public static final int STATE_POLISHING = 1;

    static {
        ReportUtil.addClassCallTime(471125605);
    }
}
