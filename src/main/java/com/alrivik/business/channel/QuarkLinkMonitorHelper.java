package com.alrivik.business.channel;

import com.alrivik.business.stat.StatAgent;

import java.util.Map;

/**
 * The monitor of pages that a link opens in the browser: the moment the search page's content is
 * ready (with whether it was prefetched, the time and the URL) goes out as a custom event.
 */
public final class QuarkLinkMonitorHelper {
    private QuarkLinkMonitorHelper() {
    }

    public static void reportSgiContentReady(Map<String, String> params) {
        StatAgent.onEvent("quark_link", "sgi_content_ready", params);
    }
}
