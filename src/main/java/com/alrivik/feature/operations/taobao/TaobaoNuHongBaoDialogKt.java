/*
 * Holds two public source codes, "0" for the sniffer and "1" for the counter, plus a private page
 * name and business id; the static block registers the class with ReportUtil.
 */
package com.alrivik.feature.operations.taobao;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class TaobaoNuHongBaoDialogKt {
    @NotNull
    public static final String SOURCE_SNIFFER = "0";
    @NotNull
    public static final String SOURCE_COUNTER = "1";
    @NotNull
    private static final String pageName = "Page_quark_video";
    @NotNull
    private static final String bizId = "12674040";

    static {
        ReportUtil.addClassCallTime(1282618539);
    }
}
