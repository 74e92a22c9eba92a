/*
 * Starts and stops a sampling trace through TraceSwitch, gated by a shared-preferences flag, and
 * on an uploading stop archives the trace and uploads logs. startTrace checks the flag, bumps the
 * trace counter, starts the switch and posts a delayed auto-stop. stopTrace either stops plainly
 * or chains onTraceResult, RheaATrace.requestTrace and onTraceArchived, which records the archive
 * path and calls uploadTraceFile. All state is static, so every caller shares it.
 */
package com.alrivik.startup.trace;

import android.content.Context;

import com.bytedance.rheatrace.atrace.RheaATrace;
import com.bytedance.rheatrace.core.TraceSwitch;
import com.uc.sdk.ulog.ULogSetup;
import com.ucweb.common.util.thread.ThreadManager;
import com.rallevo.uploader.ULogUploadSetup;
import com.rallevo.uploader.client.ULogUploadParams;

import java.io.File;

/**
 * Btrace助手，集成了Btrace采样相关功能
 */
public class BtraceHelper {
    private static final String TAG = "BtraceHelper";
    /**
     * Set by stopTrace and cleared by startTrace, so the delayed auto-stop does nothing once the
     * current trace has been stopped.
     */
    private static boolean traceStopped = false;
    /** Counts the traces started, so that a delayed auto-stop acts only on the trace that set it. */
    private static int traceCount;
    /**
     * Path of the last archive confirmed to exist on disk, set only in onTraceArchived and null
     * before the first one.
     */
    private static String traceFilePath;
    /**
     * 记录普通场景数据，最长记录时间为5s
     */
    public static final long MAX_RECORD_TIME_MS_FOR_COMMON = 5 * 1000L;
    /**
     * 记录启动时数据，最长记录时间为15s
     */
    public static final long MAX_RECORD_TIME_MS_FOR_STARTUP = 15 * 1000L;

    static boolean isTraceStopped() {
        return traceStopped;
    }

    public static String getTraceFilePath() {
        return traceFilePath;
    }

    public static boolean isTraceSwitchOn() {
        return TraceSwitch.isEnabled();
    }

    public static boolean readTraceEnabledPref(Context context) {
        // Defaults to true when the key was never written, so tracing is on until
        // setTraceEnabledPref(context, false) is called.
        return context.getSharedPreferences("qk_startup_prefs", Context.MODE_PRIVATE).getBoolean("cms_btrace_trace_enable", true);
    }

    private static void onTraceArchived(boolean success, Object result) {
        new StringBuilder().append("makeTraceArchives onResult: success=").append(success).append(" ,result=").append(result);
        if (success && (result instanceof String)) {
            String traceFilePath = (String) result;
            File file = new File(traceFilePath);
            // A reported path with no file behind it returns early, keeping the previous
            // traceFilePath and skipping the upload.
            if (!file.exists()) {
                return;
            }
            BtraceHelper.traceFilePath = traceFilePath;
            uploadTraceFile(file);
        }
    }

    private static void onTraceResult(boolean success, Object result) {
        if (success) {
            // An archive is requested only when the stop itself succeeded, so a failed stop leads
            // to no upload.
            RheaATrace.requestTrace((success1, result1) -> onTraceArchived(success1, result1));
        }
    }

    public static void setTraceEnabledPref(Context context, boolean enabled) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so readTraceEnabledPref sees the new value right away.
        context.getSharedPreferences("qk_startup_prefs", Context.MODE_PRIVATE).edit().putBoolean("cms_btrace_trace_enable", enabled).apply();
    }

    public static void startTrace(Context context, long limitMillis) {
        // When disabled, nothing is changed: the counter is not bumped, so an auto-stop already
        // pending from an earlier trace still fires.
        if (!readTraceEnabledPref(context)) return;
        traceStopped = false;
        final int trace = ++traceCount;
        TraceSwitch.start(context);
        // A zero or negative limit falls back to 5000 ms; for example startTrace(ctx, 0)
        // auto-stops after 5 s, and the 15 s startup limit must be passed in explicitly.
        if (limitMillis <= 0) {
            limitMillis = MAX_RECORD_TIME_MS_FOR_COMMON;
        }

        // The auto-stop always asks for an upload.
        ThreadManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped if stopTrace already ran, so a manual stop is not followed by a second
                // one, or if a later trace was started.
                if (!isTraceStopped() && trace == traceCount) {
                    stopTrace(context, true);
                }
            }
        }, limitMillis);
    }

    public static void stopTrace(Context context, boolean uploadTrace) {
        new StringBuilder().append("stopTrace uploadTrace=").append(uploadTrace);
        // Set before stopping so the pending delayed run sees the trace as stopped and does not
        // stop it again.
        traceStopped = true;
        if (uploadTrace) {
            TraceSwitch.stopWithCallback(context, (success, result) -> onTraceResult(success, result));
        } else {
            TraceSwitch.stop(context);
        }
    }

    private static void uploadTraceFile(File file) {
        // 先落盘
        ULogSetup.with().flushToDiskAndWait();
        //上传
        ULogUploadParams params = ULogUploadParams.builder("btrace_upload")
                .forceUpload()
                .build();
        // The ULog buffer is flushed to disk first so the upload, forced past its normal
        // conditions, picks up everything logged up to now.
        ULogUploadSetup.getInstance().upload(params);
    }
}
