// Stand-in for the Apollo media SDK's preloader (com.uc.apollo.preload): the SDK's native engine, which
// this build does not hold, would fetch the start of a video ahead of its play. Here a preload is kept
// under its key until it is removed, and nothing is fetched, so its listener hears nothing.
package com.uc.apollo.preload;

import java.util.HashMap;
import java.util.Map;

public final class PreLoader {
    private static final Map<String, String> sPreloads = new HashMap<>();

    private PreLoader() {
    }

    public static synchronized void add(String key, String url, Map<String, String> headers, PreloadListener listener) {
        if (key != null) {
            sPreloads.put(key, url);
        }
    }

    public static synchronized void remove(String key) {
        sPreloads.remove(key);
    }
}
