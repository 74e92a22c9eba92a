package com.alrivik.feature.searchweb.webview.features;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;

/**
 * The search result page's own URL interception after the app-wide ones: none of this version's
 * URLs is taken here, so the web view loads each itself.
 */
public class UriInterceptor {
    public boolean intercept(WebView webView, String url, WebResourceRequest request) {
        return false;
    }
}
