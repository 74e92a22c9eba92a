// Stand-in for FlutterBoost's FlutterBoostUtils (com.idlefish.flutterboost): a page's unique id and the
// debug log switch (off).
package com.idlefish.flutterboost;

import java.util.UUID;

public final class FlutterBoostUtils {
    private FlutterBoostUtils() {
    }

    public static String createUniqueId(String name) {
        return UUID.randomUUID().toString() + "_" + name;
    }

    public static boolean isDebugLoggingEnabled() {
        return false;
    }
}
