package com.alrivik.feature.faas;

import com.alrivik.business.stat.StatAgent;

import java.util.Map;

/** The FaaS calls' performance statistics. */
public class FaaSStatHelper {
    public static void statPerformance(Map<String, String> pfStat) {
        if (pfStat != null) {
            StatAgent.onEvent("faas_perf", "study_preload", pfStat);
        }
    }
}
