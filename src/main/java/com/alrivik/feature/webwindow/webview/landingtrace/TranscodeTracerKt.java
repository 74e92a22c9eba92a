/*
 * Holds the fixed values for a transcode tracer: a log tag, two business names, four small numeric
 * limits on samples, dimensions, top-N entries and report batches, the key names for aggregated
 * dim, avg, sum and cnt stats, and four source type labels.
 */
package com.alrivik.feature.webwindow.webview.landingtrace;

import org.jetbrains.annotations.NotNull;

public final class TranscodeTracerKt {
    @NotNull
    private static final String TAG = "TranscodeTracer";

    @NotNull
    private static final String VC_BIZ_NAME = "qk_vctranscode";

    @NotNull
    private static final String RES_BIZ_NAME = "qk_res_transcode";

    private static final int MAX_SAMPLE_COUNT = 10;

    private static final int DIM_SAMPLE_LIMIT = 5;

    private static final int TOP_N_LIMIT = 5;

    private static final int REPORT_BATCH_SIZE = 5;

    @NotNull
    private static final String DIM_KEY = "dim";

    @NotNull
    private static final String AVG_KEY = "avg";

    @NotNull
    private static final String SUM_KEY = "sum";

    @NotNull
    private static final String CNT_KEY = "cnt";

    @NotNull
    private static final String SEARCH_TYPE = "search";

    @NotNull
    private static final String HISTORY_TYPE = "history";

    @NotNull
    private static final String BOOKMARK_TYPE = "bookmark";

    @NotNull
    private static final String UNKNOWN_TYPE = "unknown";
}
