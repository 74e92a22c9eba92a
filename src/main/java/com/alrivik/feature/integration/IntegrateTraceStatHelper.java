/*
 * Records trace spans for the preset-word flow through ChannelTraceHelper, either by starting a
 * span or by recording one with a small map of custom dimensions. Span names are chained by
 * passing another span name as the second argument: add_preset_task starts with set_preset_word,
 * and a successful cms_parse_result record names add_preset_task. All methods are static and keep
 * no state between calls.
 */
package com.alrivik.feature.integration;

import android.text.TextUtils;

import com.alrivik.business.channel.ActivationManager;
import com.alrivik.business.channel.ChannelTraceHelper;
import com.alrivik.feature.integration.presetword.PresetWordManager;
import com.ucweb.common.util.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class IntegrateTraceStatHelper {
    private static final String SPAN_ADD_PRESET_TASK = "add_preset_task";
    private static final String SPAN_SET_PRESET_WORD = "set_preset_word";
    public static final String SPAN_BW_CMS_DATA_BACK = "cms_data_back";
    public static final String SPAN_BW_CMS_PRESET_PARSE = "cms_parse_result";
    private static final String SPAN_PRESET_EXPOSURE = "preset_exposure";
    private static final String SPAN_PRESET_CLICK = "preset_click";

    /**
     * 加入预设词任务时记录一个Span
     */
    public static void traceAddPresetTask() {
        // Started only from IntegrationStatHelper.statAddPresetTask when the data came from a
        // patch, with set_preset_word as the second argument.
        ChannelTraceHelper.startSpan(SPAN_ADD_PRESET_TASK, SPAN_SET_PRESET_WORD, null);
    }

    /**
     * CMS接口返回并解析结束，根据解析结果最后一个Span
     */
    public static void traceCmsResult(String preSpanId, boolean isSuc, boolean isPreset) {
        // Passes a null reason, so dim_2 is never sent on this path.
        traceCmsParseResult(preSpanId, isSuc, isPreset, null);
    }

    /**
     * CMS接口返回并解析结束，根据解析结果记录最后一个Span
     */
    public static void traceCmsParseResult(String preSpanId, boolean isSuc, boolean isPreset, String reason) {
        Map<String, Object> customDimensions = new HashMap<>();
        // The preset flag is sent as the number 1 or 0 rather than as a boolean.
        customDimensions.put("dim_1", isPreset ? 1 : 0);
        if (StringUtils.isNotEmpty(reason)) {
            customDimensions.put("dim_2", reason);
        }
        //这里传成功的span_id
        if (TextUtils.equals(SPAN_BW_CMS_PRESET_PARSE, preSpanId)) {
            // On failure an empty string goes in place of the next span name, so only a successful
            // parse names add_preset_task.
            ChannelTraceHelper.recordSpanResult(SPAN_BW_CMS_PRESET_PARSE, isSuc ? SPAN_ADD_PRESET_TASK : "", customDimensions, isSuc);
        }
    }

    /**
     * CMS接口请求返回后记录一个Span
     */
    public static void traceCmsDataBack(boolean isSuc) {
        Map<String, Object> customDimensions = new HashMap<>();
        customDimensions.put("dim_0", isSuc ? 1 : 0);
        String reason;
        // The step message from ActivationManager is attached only on failure, and only when it is
        // non-empty.
        if (!isSuc) {
            reason = ActivationManager.getInstance().getStepMessage();
            if (StringUtils.isNotEmpty(reason)) {
                customDimensions.put("dim_1", reason);
            }
        }
        // The activation status goes in dim_2 on success and failure alike, so dim_1 may be absent
        // while dim_2 is present.
        customDimensions.put("dim_2", ActivationManager.getInstance().getActivationStatus());
        ChannelTraceHelper.recordSpan(SPAN_BW_CMS_DATA_BACK, null, customDimensions);
    }

    /**
     * 曝光时上报事件
     */
    public static void tracePresetExposure(String presetWord) {
        Map<String, Object> customDimensions = new HashMap<>();
        // dim_0 holds the enabled flag as a boolean, unlike the 1/0 numbers used in the CMS spans.
        customDimensions.put("dim_0", PresetWordManager.getInstance().isEnabled());
        customDimensions.put("dim_1", presetWord);
        ChannelTraceHelper.recordSpan(SPAN_PRESET_EXPOSURE, null, customDimensions);
    }

    /**
     * 点击时上报事件
     */
    public static void tracePresetClick(String presetWord) {
        Map<String, Object> customDimensions = new HashMap<>();
        customDimensions.put("dim_0", presetWord);
        ChannelTraceHelper.recordSpan(SPAN_PRESET_CLICK, null, customDimensions);
    }

    /**
     * 设置预设词之前记录一个Span
     */
    public static void traceSetPresetWord() {
        ChannelTraceHelper.startSpan(SPAN_SET_PRESET_WORD, null, null);
    }
}
