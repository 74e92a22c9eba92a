/*
 * Reports each web view event as one custom stat event, carrying the event's type and the page's
 * URL as strings.
 */
package com.alrivik.feature.searchweb.webview.features;

import com.uc.webview.export.WebView;
import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the search result page's web view events.
 */
public class StatHelper {
    public void onWebViewEvent(WebView webView, int type, Object data) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        // The URL is empty when no web view is given.
        map.put("url", webView != null ? webView.getUrl() : "");
        StatAgent.onCustomEvent("search_web_view_event", map);
    }
}
