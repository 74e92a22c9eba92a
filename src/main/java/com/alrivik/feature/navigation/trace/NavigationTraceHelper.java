/*
 * Records named navigation trace spans through a tracer that is built lazily and switched on or
 * off by a CMS flag. trace checks isTraceEnabled and then runs recordSpan inside safeRun, so no
 * failure on that path reaches the caller. recordSpan must call initTracer before ensureRootSpan,
 * because ensureRootSpan dereferences tracer without checking it. Every span is created as a child
 * of one shared root span. Each method first offers its call to the $surgeonFlag dispatcher and
 * returns early when the dispatcher takes it.
 */
package com.alrivik.feature.navigation.trace;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.efs.tracing.Span;
import com.efs.tracing.SpanBuilder;
import com.efs.tracing.Tracer;
import com.efs.tracing.TracerConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.webcore.WpkCoreIniter;
import com.ucweb.common.util.string.StringUtils;

import java.util.Map;

public class NavigationTraceHelper {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "NavigationTraceHelper";
    private static final String TRACER_NAME = "evo_navigation_link_trace";
    private static final String ROOT_SPAN_NAME = "navigation_trace_root";

    public static final String DIM_0 = "dim_0";
    public static final String DIM_1 = "dim_1";
    public static final String DIM_2 = "dim_2";

    static {
        ReportUtil.addClassCallTime(79958153);
    }

    /**
     * Volatile so the double-checked lock in initTracer publishes a fully built Tracer. It stays
     * null until the first recorded span.
     */
    private static volatile Tracer tracer = null;
    /**
     * Shared parent for later spans. It is created at most once by the path through
     * ensureRootSpan.
     */
    private static volatile Span rootSpan;

    private static void ensureRootSpan() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        // Precondition: tracer must already be set. recordSpan ensures this by calling initTracer
        // first.
        if (rootSpan == null) {
            synchronized (NavigationTraceHelper.class) {
                if (rootSpan == null) {
                    Span span = tracer.spanBuilder(ROOT_SPAN_NAME).startSpan();
                    // The root span is ended at once. It serves only as a parent id for spans
                    // started later.
                    span.end();
                    rootSpan = span;
                }
            }
        }
    }

    private static boolean isTraceEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        // When the switch is not configured, it defaults to true, so tracing is on.
        return CMSServiceUtil.getBooleanConfig("cms_home_evo_navigation_trace_switch", true);
    }

    private static void recordSpan(String spanName, Map<String, Object> attributes) {
        StringBuilder sb = new StringBuilder();
        sb.append("onTrace spanName = ").append(spanName);
        initTracer();
        String type = NaviHelper.getInstallFirstRunType();
        // The global DIM_0 is set again before every span, so it carries the current install or
        // first-run type.
        tracer.setGlobalVars(DIM_0, type);
        if (rootSpan == null) {
            ensureRootSpan();
        }
        SpanBuilder builder = tracer.spanBuilder(spanName);
        // If the dispatcher handled ensureRootSpan, rootSpan may still be null, and the span is
        // then started without a parent.
        if (rootSpan != null) {
            builder.setParent(rootSpan);
        }
        Span span = builder.startSpan();
        // A null or empty map still records a span, with no attributes.
        if (attributes != null && !attributes.isEmpty()) {
            for (String key : attributes.keySet()) {
                span.setAttribute(key, attributes.get(key));
            }
        }
        span.end();
    }

    private static void initTracer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        if (tracer == null) {
            synchronized (NavigationTraceHelper.class) {
                if (tracer == null) {
                    // This runs once, inside the lock, before the Tracer is constructed.
                    WpkCoreIniter.init();
                    TracerConfig config = new TracerConfig();
                    //  cms取数采样率，小数，默认empty
                    String rateString = CMSServiceUtil.getStringConfig("cms_home_evo_navigation_trace_sample_rate", "");
                    // An empty value or one like "abc" leaves config.sampleRate at its default; "0.05"
                    // stores 0.05.
                    if (StringUtils.isNotEmpty(rateString)) {
                        try {
                            double rate = Double.parseDouble(rateString);
                            config.sampleRate = rate;
                        } catch (Exception ignored) {
                        }
                    }
                    // Publishing tracer last keeps other threads from seeing it before the config
                    // is applied.
                    tracer = new Tracer(TRACER_NAME, "", config);
                }
            }
        }
    }

    public static void trace(String spanName, Map<String, Object> attributes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{spanName, attributes});
            return;
        }
        if (!isTraceEnabled()) {
            return;
        }
        // Failures in initTracer, NaviHelper or the tracer calls are all caught by safeRun.
        safeRun(() -> recordSpan(spanName, attributes));
    }

    private static void safeRun(Runnable r) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{r});
            return;
        }
        try {
            r.run();
        } catch (Throwable e) {
            // Any Throwable, including Errors, is logged and swallowed, so trace never throws past
            // the dispatch check.
            Log.e(TAG, "safeCall: ", e);
        }
    }
}
