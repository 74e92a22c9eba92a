/*
 * Sends the keep-alive start and stop events to StatAgent. Each event carries the scene type and
 * the trigger event as arguments.
 */
package com.alrivik.feature.searchweb.service;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

public class SearchSgsKeepAliveStatHelper {

    private static final String STAT_TAG = "SGSKeepAliveStat";
    private static final String STAT_MODULE = "sgs_keep_alive";
    /**
     * Built once per class load and shared by every report.
     */
    private static final UtControlEvent startEvent = UtControlEvent.create("", "search_sgs_service_start", Spm.create("0", "0", "0"), STAT_MODULE);
    private static final UtControlEvent stopEvent = UtControlEvent.create("", "search_sgs_service_stop", Spm.create("0", "0", "0"), STAT_MODULE);

    /**
     * "s_t" carries the scene, such as timeout or js, and "s_e" carries the trigger, such as
     * signal, fg or bg.
     */
    public static void reportStart(String type, String method) {
        Map<String, String> args = new HashMap<>();
        args.put("s_t", type);
        args.put("s_e", method);
        StatAgent.onEvent(19999, startEvent, args);
    }

    public static void reportStop(String type, String method) {
        Map<String, String> args = new HashMap<>();
        args.put("s_t", type);
        args.put("s_e", method);
        StatAgent.onEvent(19999, stopEvent, args);
    }
}
