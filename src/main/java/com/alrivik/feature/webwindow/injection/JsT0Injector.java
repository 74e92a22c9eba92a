package com.alrivik.feature.webwindow.injection;

/**
 * Puts a page's T0 script (run as the page starts) into a web view. A search result container
 * hands its own out to the windows over it.
 */
public class JsT0Injector {
    // part webrest (issue 18): the web doodle's page
    /**
     * Puts the page's T0 scripts into the web view before it loads the address: the plugins of the
     * web view's container put theirs in as the page starts, and this injector keeps none of its own.
     */
    public void inject(Object client, com.alrivik.feature.webwindow.webview.WebViewWrapper webView, String url) {
    }
}
