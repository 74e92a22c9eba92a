/*
 * String constants for the search page's AI tools: modality values for deep research and the
 * deep-think variants, a page id for search customization, and tool ids. Every field is a public
 * static final String, so each is a compile-time constant. The class has no other fields or
 * methods, only a static initializer that calls ReportUtil.
 */
package com.alrivik.feature.searchpage.ai;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AiToolConstantKt {
    @NotNull
    public static final String MODALITY_DEEP_RESEARCH = "deep_research";
    @NotNull
    public static final String MODALITY_DEEP_THINK = "deep_think_light_r1lite";
    @NotNull
    public static final String MODALITY_DEEP_THINK_MAX = "deep_think_light_r1max";
    /**
     * The panel modality pair differs from the light pair only by dropping the light_ part, each
     * pair with a lite and a max value.
     */
    @NotNull
    public static final String MODALITY_DEEP_THINK_PANEL_FAST = "deep_think_r1lite";
    @NotNull
    public static final String MODALITY_DEEP_THINK_PANEL_MAX = "deep_think_r1max";
    @NotNull
    public static final String PAGE_ID_CUSTOMIZATION = "search_customization";
    /**
     * Callers compiled against these constants carry the string value itself, so after changing a
     * value every caller must be recompiled or it keeps the old string.
     */
    @NotNull
    public static final String TOOL_ID_AI_ANALYZE = "ai_decision";
    @NotNull
    public static final String TOOL_ID_AI_ANSWER = "ai_answer_question";
    @NotNull
    public static final String TOOL_ID_AI_EDIT_PIC = "ai_gaitu";
    @NotNull
    public static final String TOOL_ID_AI_PIC = "ai_pic";
    @NotNull
    public static final String TOOL_ID_AI_SEARCH = "ai_search";
    @NotNull
    public static final String TOOL_ID_AI_VIDEO = "ai_video";
    @NotNull
    public static final String TOOL_ID_AI_VIDEO_SUMMARIZE = "ai_video_summarize";
    @NotNull
    public static final String TOOL_ID_AI_WRITE = "ai_write";
    @NotNull
    public static final String TOOL_ID_DEEP_THINK = "ai_deep_think";
    @NotNull
    public static final String TOOL_ID_DEEP_THINK_MAX = "ai_deep_think_max";
    @NotNull
    public static final String TOOL_ID_DEEP_THINK_PANEL = "deep_think_panel";
    @NotNull
    public static final String TOOL_ID_DEEP_THINK_PRO = "ai_deep_think_pro";
    @NotNull
    public static final String TOOL_ID_FILE_SUMMARIZE = "ai_file_summarize";
    @NotNull
    public static final String TOOL_ID_SCHOLARSHIP = "academic_search";
    @NotNull
    public static final String TOOL_ID_TRANSLATE = "ai_translate";

    static {
        ReportUtil.addClassCallTime(1546022951);
    }
}
