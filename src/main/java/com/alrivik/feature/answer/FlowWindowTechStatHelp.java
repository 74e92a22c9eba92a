package com.alrivik.feature.answer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The flow window's technical statistics of the current question: the time stamps that its steps
 * (the crop's start ...) put in, read when it is reported.
 */
public class FlowWindowTechStatHelp {
    private static final Map<String, Object> sStats = new ConcurrentHashMap<>();

    public static Map<String, Object> getStats() {
        return sStats;
    }

    /** {@link #getStats}. */
    public static Map<String, Object> f() {
        return getStats();
    }
}
