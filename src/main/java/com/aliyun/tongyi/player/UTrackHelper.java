/*
 * Reports view clicks to UT analytics. viewClickReporter builds a property map holding an spm
 * value plus any caller extras. trackByUT merges that map into a control hit and sends it through
 * the default tracker.
 */
package com.aliyun.tongyi.player;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public class UTrackHelper {
    private static transient ISurgeon $surgeonFlag;

    public static void viewClickReporter(String pageName, String controlName, Map<String, String> extras) {
        if (InstrumentAPI.support($surgeonFlag, "-89152869")) {$surgeonFlag.surgeon$dispatch("-89152869",new Object[]{pageName,controlName,extras});return;}
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, controlName);
        Map<String, String> params = new HashMap<>();
        // E.g. pageName "home" and controlName "play" give "5176.home.play"; extras are added
        // afterwards, so an "spm" key in extras replaces this value.
        String SPM = String.format( "5176.%s.%s", pageName, controlName);
        params.put("spm", SPM);
        if (null != extras) {
            params.putAll(extras);
        }
        trackByUT(pageName, controlName, params);
        builder.setProperties(params);
    }

    private static void trackByUT(String pageName, String controlName, Map<String, String> extras) {
        if (InstrumentAPI.support($surgeonFlag, "2051650328")) {$surgeonFlag.surgeon$dispatch("2051650328",new Object[]{pageName,controlName,extras});return;}
        Map<String, String> tracker = new UTHitBuilders.UTControlHitBuilder(pageName, controlName).build();
        // Null or empty extras send the bare control hit; null entries are skipped rather than
        // copied.
        if (null != extras && extras.size() > 0) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                if (null == entry) {
                    continue;
                }
                tracker.put(entry.getKey(), entry.getValue());
            }
        }
        if (null != tracker) {
            UTAnalytics.getInstance().getDefaultTracker().send(tracker);
        }
    }
}
