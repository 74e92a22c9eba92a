package com.alrivik.feature.flutter.plugin.dev;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Flutter pages' developer properties, which the dev channel reads and writes: open to every page
 * only in a developer build (ENABLE), otherwise to the official calls alone; kept while the process runs.
 */
public final class FlutterDev {
    public static final boolean ENABLE = com.alrivik.BuildConfig.DEBUG;
    private static final Map<String, String> PROPS = new ConcurrentHashMap<>();

    private FlutterDev() {
    }

    public static void setProp(String key, String value) {
        if (value == null) {
            PROPS.remove(key);
        } else {
            PROPS.put(key, value);
        }
    }

    public static String getProp(String key, String defaultValue) {
        String value = PROPS.get(key);
        return value != null ? value : defaultValue;
    }
}
