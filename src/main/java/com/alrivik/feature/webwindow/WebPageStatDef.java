package com.alrivik.feature.webwindow;

import com.alrivik.business.stat.ut.UtControlEvent;

/** The stat events of web pages. */
public class WebPageStatDef {
    public static final String PAGE_NAME = "page_webview";
    public static final UtControlEvent WEBVIEW = UtControlEvent.create(PAGE_NAME, "webview", "a2s0k.webview.0.0", "webview");
    public static final UtControlEvent COPPER = UtControlEvent.create(PAGE_NAME, "copper", "a2s0k.webview.0.0", "webview");
}
