package com.alrivik.feature.trace;

import android.text.TextUtils;

import com.efs.tracing.Span;
import com.efs.tracing.SpanStatus;
import com.efs.tracing.Tracer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The traces of the app's start-up and its scenes: each trace name has a tracer provider, and a
 * trace (its id) holds the spans opened under it by name, so that a span can be finished, and
 * later spans hung under it, by name. A trace id that was switched off records nothing.
 */
public class StartupTraceUtils {

    /** Gives the tracer of a trace name for one trace id. */
    public interface ITracerProvider {
        Tracer getTracer(String traceName, String traceId);
    }

    private static final Map<String, ITracerProvider> sProviders = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> sEnabled = new ConcurrentHashMap<>();
    private static final Map<String, Span> sSpans = new ConcurrentHashMap<>();

    public static void registerTracerProvider(String traceName, ITracerProvider provider) {
        if (traceName != null && provider != null) {
            sProviders.put(traceName, provider);
        }
    }

    /** Switches the recording of a trace id on or off. */
    public static void enableTrace(String traceId, boolean enabled) {
        if (traceId != null) {
            sEnabled.put(traceId, enabled);
        }
    }

    private static String key(String traceId, String spanName) {
        return traceId + "/" + spanName;
    }

    /**
     * Opens the span under its parent span of the same trace (none: a root), links it to the span
     * named linkName when that is open, and gives it the dimensions; timestamp (when set) is
     * where it was asked for.
     */
    public static Span startLinkedSpan(String spanName, String linkName, String parentName, String traceId, String spanId,
                                       String traceName, long timestamp, boolean flag, Map<String, Object> dimensions) {
        if (spanName == null || traceId == null || Boolean.FALSE.equals(sEnabled.get(traceId))) {
            return null;
        }
        ITracerProvider provider = sProviders.get(traceName);
        Tracer tracer = provider != null ? provider.getTracer(traceName, traceId) : null;
        if (tracer == null) {
            return null;
        }
        Span parent = parentName != null ? sSpans.get(key(traceId, parentName)) : null;
        Span span = tracer.spanBuilder(spanName).setParent(parent).startSpan();
        if (!TextUtils.isEmpty(spanId)) {
            span.setAttribute("span_id", spanId);
        }
        if (linkName != null && !linkName.equals(spanName) && sSpans.containsKey(key(traceId, linkName))) {
            span.setAttribute("link", linkName);
        }
        if (timestamp > 0) {
            span.setAttribute("timestamp", timestamp);
        }
        if (flag) {
            span.setAttribute("flag", true);
        }
        putAll(span, dimensions);
        sSpans.put(key(traceId, spanName), span);
        return span;
    }

    public static Span startSpanWithDimensions(String spanName, String parentName, String traceId, String spanId,
                                               String traceName, Map<String, Object> dimensions) {
        return startLinkedSpan(spanName, null, parentName, traceId, spanId, traceName, 0L, false, dimensions);
    }

    /** Ends the open span of that name in the trace, with its result; false when none is open. */
    public static boolean finishSpan(String spanName, String traceId, String traceName, String spanId, boolean success,
                                     String message, long timestamp, Map<String, Object> extras) {
        Span span = spanName == null || traceId == null ? null : sSpans.remove(key(traceId, spanName));
        if (span == null) {
            return false;
        }
        putAll(span, extras);
        if (timestamp > 0) {
            span.setAttribute("end_timestamp", timestamp);
        }
        span.setStatus(success ? SpanStatus.SpanStatusCode.ok : SpanStatus.SpanStatusCode.error, message);
        span.end();
        return true;
    }

    public static boolean finishSpan(String spanName, String traceId, String traceName, String spanId, boolean success,
                                     String message, Map<String, Object> extras) {
        return finishSpan(spanName, traceId, traceName, spanId, success, message, 0L, extras);
    }

    private static void putAll(Span span, Map<String, Object> values) {
        if (values != null) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                span.setAttribute(e.getKey(), e.getValue());
            }
        }
    }

    public static Span startSpan(String spanName, String parentName, String traceId, String spanId, String traceName) {
        return startLinkedSpan(spanName, null, parentName, traceId, spanId, traceName, 0L, false, null);
    }

    public static Span startSpanWithFlag(String spanName, String parentName, String traceId, String spanId,
                                         String traceName, boolean flag) {
        return startLinkedSpan(spanName, null, parentName, traceId, spanId, traceName, 0L, flag, null);
    }

    public static Span startLinkedSpan(String spanName, String linkName, String parentName, String traceId, String spanId,
                                       String traceName, boolean flag) {
        return startLinkedSpan(spanName, linkName, parentName, traceId, spanId, traceName, 0L, flag, null);
    }

    /**
     * Uploads the trace under its root span for the business id: no trace server is reachable here,
     * so the callback hears false; the trace's spans are forgotten.
     */
    public static void uploadTrace(String bid, String traceId, String rootName, android.webkit.ValueCallback<Boolean> callback) {
        if (traceId != null) {
            sSpans.keySet().removeIf(k -> k.startsWith(traceId + "/"));
        }
        if (callback != null) {
            callback.onReceiveValue(false);
        }
    }
}
