/*
 * Logs one realtime subtitle session under the "RealtimeSubtitle" tag, each line carrying the
 * session's trace id. The shared instance keeps that id and a start time. traceStart must come
 * first, since it records both values and every later call reads them. traceFailure and endSession
 * clear the id again.
 */
package com.alrivik.feature.video.subtitle;

import com.uc.sdk.ulog.ULog;

/**
 * Traces one realtime subtitle session to the log: its start, the address changes, its load
 * results and errors, and its end.
 */
public final class RealtimeSubtitleTraceHelper {
    public static final RealtimeSubtitleTraceHelper INSTANCE = new RealtimeSubtitleTraceHelper();
    private static final String TAG = "RealtimeSubtitle";

    private String traceId;
    /**
     * Read only by traceSuccess, which logs the time since traceStart: a start at 1000 and a
     * success at 3500 logs "after 2500ms".
     */
    private long startTime;

    private RealtimeSubtitleTraceHelper() {
    }

    public void traceStart(String traceId, String sourceLanguage, String targetLanguage, Object bType,
                           String pageUrl, String sourceUrl, String contentId) {
        this.traceId = traceId;
        this.startTime = System.currentTimeMillis();
        ULog.i(TAG, "start " + traceId + " " + sourceLanguage + "->" + targetLanguage + " b_type=" + bType
                + " page=" + pageUrl + " src=" + sourceUrl + " content=" + contentId);
    }

    public void onSubtitleUrlChanged(String url) {
        ULog.i(TAG, "url " + traceId + " " + url);
    }

    public void traceLoadResult(boolean success, int code) {
        ULog.i(TAG, "load " + traceId + " " + success + " code=" + code);
    }

    public void traceSuccess(Object result) {
        ULog.i(TAG, "success " + traceId + " after " + (System.currentTimeMillis() - startTime) + "ms");
    }

    public void traceFailure() {
        ULog.i(TAG, "failure " + traceId);
        // Cleared here, so lines logged before the next traceStart print null as the id.
        traceId = null;
    }

    public void traceError(int code, java.util.Map<?, ?> action) {
        ULog.i(TAG, "error " + traceId + " code=" + code + " action=" + action);
    }

    /** The session ends. */
    public void endSession() {
        ULog.i(TAG, "end " + traceId);
        traceId = null;
    }
}
