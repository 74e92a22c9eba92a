/*
 * Holds only a single privately constructed INSTANCE and registers with the code-tracking reporter
 * on load; it declares no methods.
 */
package com.alrivik.feature.searchpage.mellazo;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class MellaZoStatHelper {

    static {
        ReportUtil.addClassCallTime(1348536841);
    }

    @NotNull
    public static final MellaZoStatHelper INSTANCE = new MellaZoStatHelper();

    private MellaZoStatHelper() {
    }
}
