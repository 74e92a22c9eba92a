/*
 * Keeps one trace per editing session. The first addSpan builds a PictureEditorTrace with a root
 * span. The first span recorded into it starts that root under the trace's generated id, and every
 * later span is started as the root's child and ended at once. release, reached directly or
 * through endSpan, ends the started root and drops the trace, so the next addSpan opens a new
 * session. The singleton configures its tracer once, at construction, and reads an on/off switch
 * that callers query through isTraceEnabled.
 */
package com.alrivik.feature.pictureeditor;

import android.text.TextUtils;

import com.efs.tracing.Span;
import com.efs.tracing.SpanBuilder;
import com.efs.tracing.SpanStatus;
import com.efs.tracing.Tracer;
import com.efs.tracing.TracerCacheConfig;
import com.efs.tracing.TracerConfig;
import com.efs.tracing.TracerProvider;
import com.efs.tracing.Utils;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.webcore.WpkCoreIniter;

public class PictureEditorTracer {

    public static final String PICTURE_EDITOR_ROOT_SPAN_CODE = "picture_editor_root";
    public static final String TRACE_NAME = "picture_editor";
    private static final String bizCode = "quark_flutter_cloud_disk";
    /**
     * Built once in init and shared by the root span and every builder from newSpanBuilder.
     */
    private Tracer tracer;
    /**
     * Null between sessions. It is created lazily by addSpan and cleared by release.
     */
    private PictureEditorTrace trace;
    private boolean traceEnabled = true;

    private static class SingletonHolder {
        private static final PictureEditorTracer INSTANCE = new PictureEditorTracer();

        static PictureEditorTracer get() {
            return INSTANCE;
        }
    }

    public static PictureEditorTracer getInstance() {
        return SingletonHolder.get();
    }

    private PictureEditorTracer() {
        init();
    }

    private void init() {
        WpkCoreIniter.init();

        // Only the exact value "1" enables tracing. The default of "1" keeps tracing on when the
        // parameter is absent.
        traceEnabled = "1".equals(
            CMSService.getInstance().getParamConfig("picture_editor_trace_switch", "1"));

        TracerConfig tracerConfig = new TracerConfig();
        tracerConfig.bid = bizCode;
        tracerConfig.sampleRate = 1.0d;
        // 60 * 1000 * 10 = 600,000 ms, that is ten minutes before an open span times out.
        tracerConfig.spanTimeout = 60 * 1000 * 10;
        TracerCacheConfig tracerCacheConfig = tracerConfig.tracerCacheConfig;
        // The cache holds at most 50 spans, each for up to ten minutes (600,000 ms).
        tracerCacheConfig.maxCount = 50;
        tracerCacheConfig.maxAgeMillis = 60 * 1000 * 10;

        tracer = TracerProvider.builder()
                               .setName(TRACE_NAME)
                               .setConfig(tracerConfig)
                               .build();
    }

    public void addSpan(PictureEditorSpan trace) {
        // Both the trace and its root are created lazily, so the first span of a session brings
        // them into being.
        if (this.trace == null) {
            this.trace = new PictureEditorTrace();
        }
        if (this.trace.editorSpan == null) {
            this.trace.editorSpan = createRootSpan();
        }

        this.trace.recordSpan(trace);
    }

    /** A builder of a span of the editor's trace; its name and start are set by the caller. */
    public SpanBuilder newSpanBuilder() {
        return tracer.spanBuilder(null);
    }

    /** The editor closed: its trace ends. */
    public void endSpan() {
        release();
    }

    public boolean isTraceEnabled() {
        return traceEnabled;
    }

    /**
     * Safe to call repeatedly; once the trace is null, further calls do nothing.
     */
    public void release() {
        if (trace != null) {
            trace.endTrace();
            trace = null;
        }
    }

    /**
     * Creates the root span of a picture editing trace.
     */
    private static PictureEditorSpan createRootSpan() {
        // The root span's builder comes from the shared tracer, and its start timestamp and
        // startTime are both taken from the clock at creation.
        SpanBuilder spanBuilder = PictureEditorTracer.getInstance().getTracer().spanBuilder("图片编辑").setStartTimestamp(
            System.currentTimeMillis());
        PictureEditorSpan span = new PictureEditorSpan(spanBuilder);
        span.startTime = System.currentTimeMillis();
        return span;
    }

    public Tracer getTracer() {
        return tracer;
    }

    public static void decorateSpan(Span span) {
        // A null span is ignored, so callers can pass an unstarted or failed span without checking
        // it first.
        if (span == null) {
            return;
        }
        span.setModule(TRACE_NAME)
            .s("native")
            .setAttribute("uid", AccountManager.getInstance().getUid())
            .t("_type_flag", "flutrace");
    }

    public static class PictureEditorSpan {

        /**
         * Held unstarted until finishSpan, so the parent, trace id and status can still be set
         * before the span begins.
         */
        public SpanBuilder builder;
        public long startTime;
        public SpanStatus.SpanStatusCode statusCode;
        public String statusDescription;

        public PictureEditorSpan(SpanBuilder builder){
            this.builder = builder;
        }

        /**
         * The parent is applied only when non-null and the trace id only when non-empty. The
         * status is set only if statusCode was assigned, and statusDescription on its own is
         * ignored.
         */
        public Span finishSpan(Span parent, String parentId) {
            if (parent != null) {
                builder.setParent(parent);
            }
            if (!TextUtils.isEmpty(parentId)) {
                builder.setTraceId(parentId);
            }

            Span span = builder.startSpan();
            decorateSpan(span);
            if (statusCode != null) {
                span.setStatus(statusCode, statusDescription);
            }
            return span;
        }

    }

    public static class PictureEditorTrace {

        /**
         * Generated once per trace and passed to the root and to every child, so all of a
         * session's spans share it.
         */
        public String traceId = Utils.generateTraceId();
        public PictureEditorSpan editorSpan;
        /**
         * Started lazily by the first recordSpan. Until then endTrace has nothing to end.
         */
        private Span nativeSpan;

        public void recordSpan(PictureEditorSpan trace) {
            // The root is started without a parent, on the first record only, and later records
            // reuse it as their parent.
            if (nativeSpan == null) {
                nativeSpan = editorSpan.finishSpan(null, traceId);
            }
            Span span = trace.finishSpan(nativeSpan, traceId);
            span.end(trace.startTime);
        }

        public void endTrace() {
            // A trace that never recorded a span has no started root, so there is nothing to end.
            if (editorSpan == null || nativeSpan == null) {
                return;
            }
            nativeSpan.end((editorSpan.startTime));
        }
    }
}
