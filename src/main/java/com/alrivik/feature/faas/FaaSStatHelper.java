package com.alrivik.feature.faas;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/** The FaaS calls' performance statistics. */
public class FaaSStatHelper {
    public static void statPerformance(Map<String, String> pfStat) {
        if (pfStat != null) {
            StatAgent.onEvent("faas_perf", "study_preload", pfStat);
        }
    }

    /** A touch on the learning entry in the navigation (its service is preloaded then). */
    public static void statTouchDown() {
        StatAgent.onEvent("faas_study", "navi_touch_down", new HashMap<>());
    }

    /** A click on the learning entry in the navigation. */
    public static void statClick() {
        StatAgent.onEvent("faas_study", "navi_click", new HashMap<>());
    }
}
