// Stand-in for the Mega ability SDK's MegaUtils (com.alibaba.ability): reading an ability call's
// parameters out of its argument map.
package com.alibaba.ability;

import java.util.Map;

public final class MegaUtils {
    private MegaUtils() {
    }

    /** The value under key as text (a non-text value as its string); the default when absent or null. */
    public static String getStringValueOrDefault(Map<String, ?> data, String key, String defaultValue) {
        Object value = data == null ? null : data.get(key);
        return value == null ? defaultValue : value.toString();
    }

    /** The map under key; null when absent or not a map. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMapValueOrDefault(Map<String, ?> data, String key) {
        Object value = data == null ? null : data.get(key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }
}
