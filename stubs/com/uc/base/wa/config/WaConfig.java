// Stand-in for the stats SDK's configuration (com.uc.base.wa.config): the level of each session by
// name, the default time a session stays open, and the hit attributes that sessions put on the
// stats events they watch (by category, event category, action and label key). No stats are sent
// here: the configuration is kept for the events that would carry it.
package com.uc.base.wa.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WaConfig {
    /** The default time a session stays open, in seconds. */
    private static final int DEFAULT_SESSION_OVERTIME = 30 * 60;

    private static final Map<String, Integer> sSessionLevels = new ConcurrentHashMap<>();
    private static final Map<String, WaHitAttribute.WaSession.WaSessionItemInfo> sHitAttributes = new ConcurrentHashMap<>();

    private WaConfig() {
    }

    public static void putSessionLevelMapping(String sessionName, int level) {
        sSessionLevels.put(sessionName, level);
    }

    public static int getDefaultSessionOvertime() {
        return DEFAULT_SESSION_OVERTIME;
    }

    public static void setPrefHitAttribute(String ct, String evct, String evac, String labelKey,
                                           WaHitAttribute.WaSession.WaSessionItemInfo info) {
        sHitAttributes.put(ct + "|" + evct + "|" + evac + "|" + labelKey, info);
    }
}
