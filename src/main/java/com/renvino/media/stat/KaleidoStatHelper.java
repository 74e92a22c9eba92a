/*
 * Builds one-off transcoder statistic events and sends them to the sink held by
 * TechnologyStatHelper. Each method fills a fresh HashMap of strings with llvo_stat_feature set to
 * the transcoder value, the business feature and the old-transcode flag. It then hands the map
 * straight to getLLVOIStatistic().uploadStatistic, bypassing the main-thread merge in
 * TechnologyStatHelper. Each method first checks InstrumentAPI.support with its own key; when that
 * passes, it forwards its boxed arguments to surgeon$dispatch and skips its body. Any throwable is
 * swallowed, so callers never see an exception.
 */
package com.renvino.media.stat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class KaleidoStatHelper {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1938032971);
    }

    /**
     * Records the codec setup of a transcode. Width, height and the mimetypes arrive as strings
     * and are stored unchanged, and a null argument is stored as a null value, which HashMap
     * allows.
     */
    public static void statKaleidoTranscoderCodecInfo(int businessFeature, String videoCodecMimetype, String audioCodecMimetype, String videoCodecWidth, String videoCodecHeight, boolean oldTranscode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{Integer.valueOf(businessFeature), videoCodecMimetype, audioCodecMimetype, videoCodecWidth, videoCodecHeight, Boolean.valueOf(oldTranscode)});
            return;
        }
        try {
            HashMap<String, String> kaleidoStatMap = new HashMap<>();
            kaleidoStatMap.put(StatConst.KEY_STAT_BUSINESS_FEATURE, String.valueOf(businessFeature));
            kaleidoStatMap.put(StatConst.KEY_LLVO_STAT_FEATURE, StatConst.VALUE_STAT_TRANSCODER);
            kaleidoStatMap.put(StatConst.KEY_STAT_VIDEO_CODEC_MIMETYPE, videoCodecMimetype);
            kaleidoStatMap.put(StatConst.KEY_STAT_AUDIO_CODEC_MIMETYPE, audioCodecMimetype);
            kaleidoStatMap.put(StatConst.KEY_STAT_VIDEO_CODEC_WIDTH, videoCodecWidth);
            kaleidoStatMap.put(StatConst.KEY_STAT_VIDEO_CODEC_HEIGHT, videoCodecHeight);
            // The flag is sent as a digit: true gives "1" and false gives "0", the same encoding
            // the other two methods use.
            kaleidoStatMap.put(StatConst.KEY_KSTAT_OLD_TRANSCODE, String.valueOf(oldTranscode ? 1 : 0));
            // While no sink has been set, getLLVOIStatistic() returns null and this call throws;
            // the catch below drops the event with no retry.
            TechnologyStatHelper.getInstance().getLLVOIStatistic().uploadStatistic(kaleidoStatMap);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Records how long a transcode took. String.valueOf turns a cost of 1520 into "1520", and no
     * unit is attached here.
     */
    public static void statKaleidoTranscoderCost(long cost, int businessFeature, boolean oldTranscode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{Long.valueOf(cost), Integer.valueOf(businessFeature), Boolean.valueOf(oldTranscode)});
            return;
        }
        try {
            HashMap<String, String> kaleidoStatMap = new HashMap<>();
            kaleidoStatMap.put(StatConst.KEY_STAT_BUSINESS_FEATURE, String.valueOf(businessFeature));
            kaleidoStatMap.put(StatConst.KEY_LLVO_STAT_FEATURE, StatConst.VALUE_STAT_TRANSCODER);
            kaleidoStatMap.put(StatConst.KEY_KSTAT_TRANSCODE_COST, String.valueOf(cost));
            kaleidoStatMap.put(StatConst.KEY_KSTAT_OLD_TRANSCODE, String.valueOf(oldTranscode ? 1 : 0));
            TechnologyStatHelper.getInstance().getLLVOIStatistic().uploadStatistic(kaleidoStatMap);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Records a trace point of a transcode. traceCode and traceProgress are each stored as decimal
     * strings, so code 3 at progress 40 gives "3" and "40"; neither is range-checked.
     */
    public static void statKaleidoTranscoderTrace(int traceCode, int businessFeature, int traceProgress, boolean oldTranscode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{Integer.valueOf(traceCode), Integer.valueOf(businessFeature), Integer.valueOf(traceProgress), Boolean.valueOf(oldTranscode)});
            return;
        }
        try {
            HashMap<String, String> kaleidoStatMap = new HashMap<>();
            kaleidoStatMap.put(StatConst.KEY_STAT_BUSINESS_FEATURE, String.valueOf(businessFeature));
            kaleidoStatMap.put(StatConst.KEY_LLVO_STAT_FEATURE, StatConst.VALUE_STAT_TRANSCODER);
            kaleidoStatMap.put(StatConst.KEY_KSTAT_TRANSCODER_TRACE_CODE, String.valueOf(traceCode));
            kaleidoStatMap.put(StatConst.KEY_KSTAT_OLD_TRANSCODE, String.valueOf(oldTranscode ? 1 : 0));
            kaleidoStatMap.put(StatConst.KEY_KSTAT_TRANSCODER_TRACE_PROGRESS, String.valueOf(traceProgress));
            TechnologyStatHelper.getInstance().getLLVOIStatistic().uploadStatistic(kaleidoStatMap);
        } catch (Throwable throwable) {
        }
    }
}
