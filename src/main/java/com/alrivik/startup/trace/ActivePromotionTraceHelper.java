package com.alrivik.startup.trace;

import android.os.SystemClock;
import android.util.Log;

import java.util.UUID;

/**
 * The trace of a launch that a promotion brought: one trace id a process, which the pages that the
 * launch opens report with their hits, and the moment the home page starts to be made.
 */
public final class ActivePromotionTraceHelper {
    private static final String TAG = "ActivePromotionTrace";
    private static final String TRACE_ID = UUID.randomUUID().toString().replace("-", "");
    private static long sHomeCreateStart = -1;

    private ActivePromotionTraceHelper() {
    }

    public static String getTraceId() {
        return TRACE_ID;
    }

    public static synchronized void onHomeCreateStart() {
        if (sHomeCreateStart < 0) {
            sHomeCreateStart = SystemClock.elapsedRealtime();
            Log.i(TAG, "trace=" + TRACE_ID + " home_create_start=" + sHomeCreateStart);
        }
    }

    /** Hands the search's trace id to a web view's core, whose requests then carry it. */
    public static void setTraceId(com.uc.webview.export.extension.UCExtension extension, String traceId) {
        if (extension != null && extension.getUCSettings() != null) {
            extension.getUCSettings().setStringValue("trace_id", traceId);
        }
    }

    /** A tracked component of a web page came into view: logged under the launch's trace. */
    public static void traceProviderExpo(com.uc.webview.export.extension.UCExtension extension, Object spmData) {
        if (extension != null && spmData != null) {
            Log.i(TAG, "trace=" + TRACE_ID + " provider_expo=" + spmData);
        }
    }

    /** A page that the launch opened (its deep link) showed its first frame: logged under the launch's trace. */
    public static void traceFirstFrame(String deepLink, long startTime, long firstFrameTime, java.util.Map<String, String> extra) {
        Log.i(TAG, "trace=" + TRACE_ID + " first_frame=" + deepLink + " cost=" + (firstFrameTime - startTime)
                + (extra != null ? " " + extra : ""));
    }

    // the mini series' key points reported as spans of the launch's trace
    public static SpanBuilder spanBuilder(String name) {
        return new SpanBuilder(name);
    }

    /** A span of the launch's trace under a name; start() opens it. */
    public static final class SpanBuilder {
        private final String name;

        SpanBuilder(String name) {
            this.name = name;
        }

        public Span start() {
            return new Span(name);
        }
    }

    /** An open span: its parameters, then end() logs it under the launch's trace. */
    public static final class Span {
        private final String name;
        private final java.util.Map<String, Object> params = new java.util.LinkedHashMap<>();

        Span(String name) {
            this.name = name;
        }

        public Span param(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public void end() {
            Log.i(TAG, "trace=" + TRACE_ID + " span=" + name + " " + params);
        }
    }
}
