// Stand-in for the browser core's global settings (com.uc.webview.export.extension): the core's
// process-wide string settings, kept in memory. The system web view reads none of them.
package com.uc.webview.export.extension;

import java.util.concurrent.ConcurrentHashMap;

public class GlobalSettings {
    private static final ConcurrentHashMap<String, String> VALUES = new ConcurrentHashMap<>();

    public static String getStringValue(String key) {
        String value = VALUES.get(key);
        return value != null ? value : "";
    }

    public static void set(String key, String value) {
        VALUES.put(key, value != null ? value : "");
    }
}
