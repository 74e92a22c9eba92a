/*
 * Entry point for starting and stopping tracing, where init, stop, startWithCallback and reset
 * have empty bodies. start forwards to startWithCallback with no callback. stopWithCallback runs
 * stop and then has RheaATrace report a failed result. isEnabled reads a flag that nothing in the
 * class assigns, so it stays false.
 */
package com.bytedance.rheatrace.core;

import android.content.Context;

import com.bytedance.rheatrace.atrace.IRheaCallback;
import com.bytedance.rheatrace.atrace.RheaATrace;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class TraceSwitch {
    static
    {
      ReportUtil.addClassCallTime(930753719);
    }
  
    private static final String TAG = "Rhea:TraceSwitch";

    private static boolean enabled;

    private static void reset() {
                
    }

    public static File getTraceFile(Context context) {
        // An empty type asks getExternalFilesDir for the app's top external files directory; if
        // that returns null, File treats the result as the relative path rhea-trace.
        return new File(context.getExternalFilesDir(""), "rhea-trace");
    }

    public static void stop(final Context context) {
                
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void init(final Context context) {
                
    }

    public static void start(Context context) {
        startWithCallback(context, null);
    }

    public static void startWithCallback(final Context context, final IRheaCallback callback) {
                
    }

    /** Stops, then tells the callback whether a trace was kept: none is, tracing never runs. */
    public static void stopWithCallback(final Context context, final IRheaCallback callback) {
        stop(context);
        RheaATrace.reportUnsupported(callback);
    }
}
