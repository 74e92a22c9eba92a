/*
 * Records a tracing chain for one flow with a single lazily created Tracer and a current trace id,
 * both held in static volatile fields shared by every call. startRootSpan replaces the trace id
 * and starts a named span under it. finishSpanAndStartNext finds a span by the current trace id
 * and its name, copies the dimension map onto it, sets its status, ends it, and can start the next
 * span under the same id. A span can only be finished after it was started under the current trace
 * id. Each public method catches any exception and logs it.
 */
package com.alrivik.feature.lowactivity.trace;

import android.util.Log;

import com.efs.tracing.Span;
import com.efs.tracing.SpanStatus;
import com.efs.tracing.Tracer;
import com.efs.tracing.TracerConfig;
import com.ucweb.common.util.string.StringUtils;

import java.util.Map;
import java.util.UUID;

public class LowActivityTraceHelper {

    private static final String logTag = "LowActivityTrace";

    private static final String bizName = "low_activity_promote";
    public static final String SPAN_PROMOTE_REQUEST = "promote_request";
    public static final String SPAN_PROMOTE_FREQUENCY = "promote_frequency";
    public static final String SPAN_PROMOTE_SUBSCRIBER = "promote_subscriber";
    public static final String SPAN_PROMOTE_SHOW_AIRSHIP = "promote_show_airship";
    public static final String SPAN_PROMOTE_COMPUTER = "promote_computer";

    public static final String DIM_0 = "dim_0";
    public static final String DIM_1 = "dim_1";

    /**
     * Shared by both public methods; the trace id is what ties spans started in separate calls
     * into one trace.
     */
    private static volatile Tracer tracer = null;
    private static volatile String traceId = null;


    /**
     * 创建 rootSpan
     */
    public static void startRootSpan(String spanName) {
        try {
            // A new id comes first so each root span begins a separate trace; on the very first
            // call initTracer then overwrites it with another fresh id, which is equally unused.
            resetTraceId();
            initTracer();
            // An empty name still replaces the trace id, so spans from the previous trace can no
            // longer be found by finishSpanAndStartNext.
            if (StringUtils.isEmpty(spanName)) {
                return;
            }
            tracer.spanBuilder(spanName)
                    .setTraceId(traceId)
                    .startSpan()
                    .setAttribute("_type_flag", "androidtrace");
            Log.e(LowActivityTraceHelper.logTag, "createRootSpan:" + spanName);
        } catch (Exception e) {
            Log.e(LowActivityTraceHelper.logTag, "createCurAndNextSpan:", e);
        }
    }

    /**
     * 结束当前的span,并开始下一个span
     */
    public static void finishSpanAndStartNext(String curSpanName, String nextSpanName, Map<String, Object> dim, boolean spanStatus) {
        try {
            initTracer();
            // The lookup uses the current trace id, so a span with this name started before the
            // last startRootSpan is not reached and the method returns without starting the next
            // span.
            Span curSpan = tracer.getSpan(traceId, curSpanName);
            if (curSpan == null) {
                return;
            }
            // Each map entry becomes one span attribute under its own key; a null map adds none.
            if (dim != null) {
                for (String key : dim.keySet()) {
                    Object value = dim.get(key);
                    curSpan.setAttribute(key, value);
                }
            }
            // true ends the span as ok with an empty message, false as error with the message
            // "error".
            if (spanStatus) {
                curSpan.setStatus(SpanStatus.SpanStatusCode.ok, "");
            } else {
                curSpan.setStatus(SpanStatus.SpanStatusCode.error, "error");
            }
            curSpan.end();
            Log.e(LowActivityTraceHelper.logTag, "getCurSpanAndCreateNextSpan:" + curSpanName);

            // The next span reuses the same trace id, so a later call can pass this name as
            // curSpanName to finish it.
            if (StringUtils.isNotEmpty(nextSpanName)) {
                tracer.spanBuilder(nextSpanName)
                        .setTraceId(traceId)
                        .startSpan()
                        .setAttribute("_type_flag", "androidtrace");
            }
        } catch (Exception e) {
            Log.e(LowActivityTraceHelper.logTag, "getCurSpanAndCreateNextSpan:", e);
        }
    }

    private static void initTracer() {
        if (tracer == null) {
            TracerConfig config = new TracerConfig();
            config.sampleRate = 1.0;
            // 2 * 60 * 1000 = 120000 ms, a two-minute span timeout.
            config.spanTimeout = 2 * 60 * 1000;

            config.tracerCacheConfig.maxCount = 30;
            config.uploadRightNow = true;

            config.tracerCacheConfig.enabled = false;
            config.tracerCacheConfig.maxAgeMillis = 5 * 60 * 1000;


            // This id is replaced by resetTraceId on each later root span.
            traceId = UUID.randomUUID().toString();
            tracer = new Tracer(bizName, "", config);
        }
    }

    private static void resetTraceId() {
        traceId = UUID.randomUUID().toString();
    }


}
