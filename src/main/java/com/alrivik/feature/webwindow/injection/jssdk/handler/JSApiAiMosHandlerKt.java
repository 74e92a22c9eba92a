/*
 * Declares the two mos. JS API names, one for a local browser dialog and one for a reservation
 * confirmation dialog; the static block records class initialization.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class JSApiAiMosHandlerKt {
    @NotNull
    public static final String JS_API_MOS_LOCAL_BROWSER_DIALOG = "mos.localBrowserDialog";

    @NotNull
    public static final String JS_API_MOS_RESERVATION_CONFIRM_DIALOG = "mos.reservationConfirmDialog";

    static {
        ReportUtil.addClassCallTime(1847935727);
    }
}
