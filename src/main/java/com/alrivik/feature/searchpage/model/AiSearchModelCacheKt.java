/*
 * Declares four private string constants: a log tag, a preference name and two keys. At class
 * initialization it passes a fixed id to ReportUtil.addClassCallTime.
 */
package com.alrivik.feature.searchpage.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AiSearchModelCacheKt {
    @NotNull
    private static final String TAG = "AiSearchModelCache";
    @NotNull
    private static final String PREF_NAME = "pref_name_ai_search_model";
    @NotNull
    private static final String KEY_TOOL_ID = "key_ai_search_model_tool_id";
    @NotNull
    private static final String KEY_DEEP_THINK_FIX_RESET_SET = "key_search_deep_think_fix_reset_set";

    static {
        ReportUtil.addClassCallTime(4018237);
    }
}
