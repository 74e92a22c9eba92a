/*
 * Decides from CMS fatigue settings whether the airship fatigue strategy applies and which link it
 * opens. isFatigueEnabled combines the mode switch, the show flag and either hasExceededThreshold
 * or a non-empty airship link. getFatigueTargetUrl picks a link from the interval map, whose
 * integer keys are compared with the daily count, and falls back to the airship link. Both
 * interval checks use the map's last entry, in the map's own iteration order.
 */
package com.alrivik.feature.airship.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.airship.model.cms.AirShipFatigueCmsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 航母疲劳度策略工具类
 */
public class AirShipFatigueUtils {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(316084577);
    }

    public static boolean isFatigueEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        // False whenever shouldShow is true; otherwise the mode switch must be on and either the
        // interval check passes or an airship link is set.
        return AirShipFatigueCmsModel.isModeSwitchOn() && !AirShipFatigueCmsModel.shouldShow() && (hasExceededThreshold() || !TextUtils.isEmpty(AirShipFatigueCmsModel.getAirshipLink()));
    }

    private static boolean hasExceededThreshold() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[0])).booleanValue();
        }
        if (AirShipFatigueCmsModel.isNormalScene() && !AirShipFatigueCmsModel.shouldShow()) {
            Map<Integer, String> intervalMap = AirShipFatigueCmsModel.getIntervalLinks();
            List list = new ArrayList(intervalMap.entrySet());
            // The size check runs first, so an empty map returns false before list.get(-1) is
            // reached; for example, keys 3 and 10 with a daily count of 5 give 10 > 5, which is
            // true.
            return intervalMap.size() != 0 && ((Integer) ((Map.Entry) list.get(list.size() - 1)).getKey()).intValue() > AirShipFatigueCmsModel.getDailyCount();
        }
        return false;
    }

    public static String getFatigueTargetUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        if (AirShipFatigueCmsModel.isNormalScene()) {
            Map<Integer, String> intervalMap = AirShipFatigueCmsModel.getIntervalLinks();
            List<Map.Entry<Integer, String>> list = new ArrayList<>(intervalMap.entrySet());
            if (intervalMap.size() != 0 && ((Integer) ((Map.Entry) list.get(list.size() - 1)).getKey()).intValue() > AirShipFatigueCmsModel.getDailyCount()) {
                // Returns the first entry whose key is above the daily count: with keys 3 and 10
                // and a count of 5 that is the link under 10, while a count of 12 fails the
                // last-key test and returns the airship link.
                for (Map.Entry<Integer, String> entry : list) {
                    if (entry.getKey().intValue() > AirShipFatigueCmsModel.getDailyCount()) {
                        return entry.getValue();
                    }
                }
            }
        }
        return AirShipFatigueCmsModel.getAirshipLink();
    }
}
