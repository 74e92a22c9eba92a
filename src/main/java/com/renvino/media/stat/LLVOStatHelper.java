/*
 * Supplies shared statistic fields and a generic send path for LLVO events. getDeviceInfoStatMap
 * and getAppInfoStatMap build the device and app fields that TechnologyStatHelper merges into
 * events arriving from the media service. stat hands a map to the sink registered in
 * TechnologyStatHelper. statComplexError and statStartProcessStage tag their maps with
 * llvo_stat_feature and then send them through stat. Each method first asks InstrumentAPI.support
 * with its own key and, if that passes, returns or forwards through surgeon$dispatch instead.
 */
package com.renvino.media.stat;

import android.content.Context;
import android.os.Build;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.renvino.media.LLVOInternal;
import com.renvino.media.utils.AppInfoUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class LLVOStatHelper {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(943206826);
    }

    /**
     * Returns the app name and version read from LLVOInternal.AppContext. While that context is
     * null the map comes back empty, so merged events then carry no app fields.
     */
    public static HashMap<String, String> getAppInfoStatMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (HashMap) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        HashMap<String, String> result = new HashMap<>();
        Context context = LLVOInternal.AppContext;
        if (context != null) {
            result.put(StatConst.KEY_STAT_APP_NAME, AppInfoUtils.getAppName(context));
            result.put(StatConst.KEY_STAT_APP_VERSION, AppInfoUtils.getVersionName(LLVOInternal.AppContext));
        }
        return result;
    }

    /**
     * Reads four entries from android.os.Build and the platform value; it needs no context, so it
     * works before LLVOInternal.AppContext is set.
     */
    public static HashMap<String, String> getDeviceInfoStatMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (HashMap) surgeon.surgeon$dispatch("4", new Object[0]);
        }
        HashMap<String, String> result = new HashMap<>();
        result.put(StatConst.KEY_STAT_MOBILE_BRAND, Build.BRAND);
        result.put(StatConst.KEY_STAT_MOBILE_SYSTEM_VERSION, Build.VERSION.RELEASE);
        result.put(StatConst.KEY_STAT_PLATFORM, StatConst.VALUE_STAT_ANDROID);
        result.put(StatConst.KEY_STAT_MOBILE_MODEL, Build.MODEL);
        return result;
    }

    /**
     * Drops the event silently when no sink is set, and catches any throwable from the upload, so
     * callers need no error handling of their own.
     */
    public static void stat(HashMap<String, String> statisticMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{statisticMap});
            return;
        }
        try {
            if (TechnologyStatHelper.getInstance().getLLVOIStatistic() != null) {
                TechnologyStatHelper.getInstance().getLLVOIStatistic().uploadStatistic(statisticMap);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Tags the event with the elder-album scene value and writes the three ints as decimal
     * strings. Unlike KaleidoStatHelper, the map goes through stat, which null-checks the sink
     * first.
     */
    public static void statComplexError(int scene, int progress, int compositionError) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{Integer.valueOf(scene), Integer.valueOf(progress), Integer.valueOf(compositionError)});
            return;
        }
        HashMap<String, String> statisticMap = new HashMap<>();
        statisticMap.put(StatConst.KEY_LLVO_STAT_FEATURE, StatConst.SCENE_LLVO_ELDER_ALBUM);
        statisticMap.put(StatConst.KEY_LLVO_COMPLEX_SCENE, String.valueOf(scene));
        statisticMap.put(StatConst.KEY_LLVO_COMPLEX_PROGRESS, String.valueOf(progress));
        statisticMap.put(StatConst.KEY_LLVO_COMPLEX_COMPOSITION_ERROR, String.valueOf(compositionError));
        stat(statisticMap);
    }

    /**
     * The stage is not range-checked. StatConst defines START_PROC_START, START_PROC_SUCCESS and
     * START_PROC_ERROR as 1, 2 and 3, and a stage of 2 is sent as "2".
     */
    public static void statStartProcessStage(int stage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{Integer.valueOf(stage)});
            return;
        }
        HashMap<String, String> statisticMap = new HashMap<>();
        statisticMap.put(StatConst.KEY_LLVO_STAT_FEATURE, StatConst.FEATURE_PROC);
        statisticMap.put(StatConst.KEY_START_PROC_STAGE, String.valueOf(stage));
        stat(statisticMap);
    }
}
