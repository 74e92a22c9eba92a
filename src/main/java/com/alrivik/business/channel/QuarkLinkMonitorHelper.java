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

    // a page a link opens is timed from its start to its commit
    private static final Map<String, Long> sStarts = new java.util.concurrent.ConcurrentHashMap<>();

    public static void monitorStart(String page) {
        sStarts.put(page, android.os.SystemClock.elapsedRealtime());
    }

    /** The page is shown: the time since its start goes out as a custom event. */
    public static void monitorCommit(String page) {
        Long start = sStarts.remove(page);
        if (start != null) {
            Map<String, String> params = new java.util.HashMap<>();
            params.put("page", page);
            params.put("cost", String.valueOf(android.os.SystemClock.elapsedRealtime() - start));
            StatAgent.onEvent("quark_link", "page_commit", params);
        }
    }

    public static void reportSgiContentReady(Map<String, String> params) {
        StatAgent.onEvent("quark_link", "sgi_content_ready", params);
    }

    /** A page event of a web view: the core's event 20 binds the page to the link (its linkId) that opened it. */
    public static void onWebViewEvent(int eventId, Object extra, com.uc.webview.export.extension.UCExtension extension) {
        if (eventId == 20 && extra instanceof Map && ((Map<?, ?>) extra).containsKey("linkId")) {
            Map<String, String> params = new java.util.HashMap<>();
            params.put("linkId", String.valueOf(((Map<?, ?>) extra).get("linkId")));
            StatAgent.onEvent("quark_link", "page_link_bound", params);
        }
    }
}
