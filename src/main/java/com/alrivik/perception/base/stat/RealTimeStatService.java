package com.alrivik.perception.base.stat;

import com.alrivik.business.stat.StatAgent;

import java.util.Map;

/**
 * The real-time statistics stream (RTStatDef's events): each event goes out at once as a custom
 * event under its id, with its name (arg1) and parameters.
 */
public final class RealTimeStatService {
    private static final RealTimeStatService INSTANCE = new RealTimeStatService();

    public static RealTimeStatService getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventId, String arg1, Map<String, String> params) {
        StatAgent.onCustomEvent("realtime", 19999, arg1, eventId, null, null, params);
    }
}
