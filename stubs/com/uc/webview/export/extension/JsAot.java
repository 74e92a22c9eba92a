// Stand-in for the browser core's JS snapshots (com.uc.webview.export.extension.JsAot): Android's own
// WebView compiles no page script ahead, so the snapshot urls it is given are only kept.
package com.uc.webview.export.extension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsAot {
    private static final Map<String, String> sSnapshotUrls = new ConcurrentHashMap<>();

    /** Url to version of the scripts to snapshot. */
    public static void addSnapshotUrl(Map<String, String> urls) {
        if (urls != null) {
            for (Map.Entry<String, String> entry : urls.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    sSnapshotUrls.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public static void deleteSnapshotUrl(String[] urls) {
        if (urls != null) {
            for (String url : urls) {
                if (url != null) {
                    sSnapshotUrls.remove(url);
                }
            }
        }
    }
}
