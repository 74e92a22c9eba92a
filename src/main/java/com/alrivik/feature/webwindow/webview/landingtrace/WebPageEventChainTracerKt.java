/*
 * Holds the names used by the web page event chain tracer: a log tag, a page business name, and an
 * event chain business name that has the same string as its stat name.
 */
package com.alrivik.feature.webwindow.webview.landingtrace;

import org.jetbrains.annotations.NotNull;

public final class WebPageEventChainTracerKt {
    @NotNull
    private static final String TAG = "WebPageEventChainTracer";

    @NotNull
    private static final String WEB_PAGE_BIZ_NAME = "web_page";

    @NotNull
    private static final String EVENT_CHAIN_BIZ_NAME = "web_page_event_chain";

    @NotNull
    private static final String EVENT_CHAIN_STAT_NAME = "web_page_event_chain";
}
