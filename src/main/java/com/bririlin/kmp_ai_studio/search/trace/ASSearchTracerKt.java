/*
 * Names a search performance trace, the spans within it and the keys attached to it, all as string
 * constants. TRACE_NAME is the trace itself. The span names fall into middle and result groups.
 * The keys cover empty content, image count, image fail count and hotlist source.
 */
package com.bririlin.kmp_ai_studio.search.trace;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ASSearchTracerKt {
    /**
     * Private, so only code inside this class can read this name.
     */
    @NotNull
    private static final String TRACER_NAME = "ASSearchTracer";

    @NotNull
    public static final String TRACE_NAME = "as_search_perf";

    /**
     * Middle spans cover t0, t2 and t3, while result spans cover only t2 and t3.
     */
    @NotNull
    public static final String SPAN_MIDDLE_T0 = "middle_t0";

    @NotNull
    public static final String SPAN_MIDDLE_T2 = "middle_t2";

    @NotNull
    public static final String SPAN_MIDDLE_T3 = "middle_t3";

    @NotNull
    public static final String SPAN_RESULT_T2 = "result_t2";

    @NotNull
    public static final String SPAN_RESULT_T3 = "result_t3";

    @NotNull
    public static final String KEY_EMPTY_CONTENT = "empty_content";

    @NotNull
    public static final String KEY_IMG_COUNT = "image_count";

    @NotNull
    public static final String KEY_IMG_FAIL_COUNT = "image_fail_count";

    @NotNull
    public static final String KEY_MIDDLE_HOTLIST_SOURCE = "hotlist_source";

    static {
        ReportUtil.addClassCallTime(863653415);
    }
}
