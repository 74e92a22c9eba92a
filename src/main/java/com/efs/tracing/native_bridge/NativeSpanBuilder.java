/*
 * Builds spans backed by a native tracing runtime while still acting as a SpanBuilder. Each setter
 * records its value both in the base builder and in local fields. startSpan can then either hand
 * everything to the native runtime or fall back to the base implementation. On the native path,
 * startSpan asks TracerBridgeJni for a span handle, reads back the ids and start time the runtime
 * chose, and wraps them in a NativeSpan. It then pushes kind, upload flag, attributes and links
 * onto that handle. Parent state is a pair: a SpanContext for ids, and a native handle that is
 * nonzero only when the parent is itself a NativeSpan.
 */
package com.efs.tracing.native_bridge;

import com.efs.tracing.AttributesMap;
import com.efs.tracing.ExportSelector;
import com.efs.tracing.Link;
import com.efs.tracing.Span;
import com.efs.tracing.SpanBuilder;
import com.efs.tracing.SpanContext;
import com.efs.tracing.SpanKind;
import com.efs.tracing.TraceFlag;
import com.mirorio.tracing.jni.SpanBridgeJni;
import com.mirorio.tracing.jni.SpanInitSnapshot;
import com.mirorio.tracing.jni.TracerBridgeJni;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeSpanBuilder extends SpanBuilder {
    private final NativeTracer tracer;

    /**
     * Native handle of the parent span. It is 0 when the parent is absent, remote or not a
     * NativeSpan. Every parent setter rewrites it, so an old handle is never sent alongside a
     * newer context.
     */
    private long parentHandle = 0;
    private SpanContext parentContext = null;

    private String spanName = null;
    private String operationName = null;
    private Long startTimeOverride = null;
    private Long spanTimeoutMills = null;
    /**
     * Created on the first accepted link, so null means no links and startSpan skips the link
     * loop.
     */
    private List<Link> links = null;

    static {
        ReportUtil.addClassCallTime(1422741685);
    }

    public NativeSpanBuilder(String name, NativeTracer tracer) {
        super(name, tracer);
        this.tracer = tracer;
    }

    @Override
    public SpanBuilder addLink(Link link) {
        // The base builder is updated first so the fallback paths in startSpan still see the link;
        // the local list is what reaches the native runtime. A null link goes to super but is not
        // kept here.
        super.addLink(link);
        if (link != null) {
            if (this.links == null) {
                this.links = new ArrayList<>();
            }
            this.links.add(link);
        }
        return this;
    }

    @Override
    public SpanBuilder addLinkByIds(String traceId, String spanId) {
        super.addLinkByIds(traceId, spanId);
        // A null traceId adds nothing locally. A null spanId becomes "", and the link always gets
        // flag none and an empty attribute map.
        if (traceId != null) {
            if (this.links == null) {
                this.links = new ArrayList<>();
            }
            SpanContext linkContext = new SpanContext(traceId, spanId == null ? "" : spanId, TraceFlag.none);
            this.links.add(Link.create(linkContext, new AttributesMap()));
        }
        return this;
    }

    @Override
    public SpanBuilder setNoParent() {
        super.setNoParent();
        this.parentContext = null;
        this.parentHandle = 0;
        return this;
    }

    @Override
    public SpanBuilder setParent(Span span) {
        super.setParent(span);
        this.parentContext = span != null ? span.context : null;
        // Only a NativeSpan exposes a handle the runtime can use directly; for any other Span only
        // its context is passed on through parentContext.
        if (span instanceof NativeSpan) {
            this.parentHandle = ((NativeSpan) span).getNativeHandle();
        } else {
            this.parentHandle = 0;
        }
        return this;
    }

    @Override
    public SpanBuilder setParentContext(SpanContext spanContext) {
        super.setParentContext(spanContext);
        this.parentContext = spanContext;
        // A bare context has no native object behind it, so the handle is cleared.
        this.parentHandle = 0;
        return this;
    }

    @Override
    public SpanBuilder setRemoteParent(String traceId, String parentSpanId, TraceFlag traceFlag, String traceState) throws Exception {
        super.setRemoteParent(traceId, parentSpanId, traceFlag, traceState);
        this.parentContext = new SpanContext(traceId, parentSpanId, traceFlag);
        this.parentContext.traceState = traceState;
        this.parentHandle = 0;
        return this;
    }

    @Override
    public SpanBuilder setRemoteParentWithState(String traceId, String parentSpanId, TraceFlag traceFlag, String traceStateKey, String traceStateValue) throws Exception {
        super.setRemoteParentWithState(traceId, parentSpanId, traceFlag, traceStateKey, traceStateValue);
        this.parentContext = new SpanContext(traceId, parentSpanId, traceFlag);
        // Joins the pair as key=value: key "vendor" with value "abc" gives "vendor=abc". If either
        // part is null, the trace state is null instead.
        this.parentContext.traceState = (traceStateKey != null && traceStateValue != null)
                ? traceStateKey + "=" + traceStateValue : null;
        this.parentHandle = 0;
        return this;
    }

    @Override
    public SpanBuilder setOperationName(String operationName) {
        this.operationName = operationName;
        return super.setOperationName(operationName);
    }

    @Override
    public SpanBuilder setStartTime(Long startTimeOverrideMs) {
        this.startTimeOverride = startTimeOverrideMs;
        return super.setStartTime(startTimeOverrideMs);
    }

    @Override
    public SpanBuilder setSpanTimeoutMills(Long spanTimeoutMills) {
        this.spanTimeoutMills = spanTimeoutMills;
        return super.setSpanTimeoutMills(spanTimeoutMills);
    }

    @Override
    public SpanBuilder setSpanName(String traceState) {
        this.spanName = traceState;
        return super.setSpanName(traceState);
    }

    @Override
    public Span startSpan() {
        // This method has four fallbacks to the base implementation: library not loaded, tracer
        // without a native handle, runtime returning handle 0, and no init snapshot. The first two
        // are checked before any bridge call.
        if (!NativeLibLoader.isLoaded()) {
            return super.startSpan();
        }

        long tracerHandle = tracer.getHandle();
        if (tracerHandle == 0) {
            return super.startSpan();
        }

        String spanName = this.spanName;
        if (spanName == null) {
            if (parentContext != null) {
                String contextName = parentContext.traceId;
                spanName = contextName == null ? "" : contextName;
            } else {
                spanName = "";
            }
        }

        // Absent parent fields are sent as "" and 0, so the bridge call never receives null
        // strings.
        String parentSpanId = "";
        String parentTraceState = "";
        int parentTraceFlag = 0;
        if (parentContext != null) {
            if (parentContext.spanId != null) parentSpanId = parentContext.spanId;
            if (parentContext.traceState != null) parentTraceState = parentContext.traceState;
            // The enum's position is sent, so reordering the TraceFlag constants changes what the
            // runtime receives.
            parentTraceFlag = parentContext.traceFlag.ordinal();
        }

        Long startTimeOverrideMs = this.startTimeOverride;

        // 0 is passed as the start time when no override was set on the builder.
        long spanRuntimeHandle = TracerBridgeJni.get().startSpanWithOptions(
                tracerHandle,
                name,
                spanName,
                operationName != null ? operationName : "",
                parentSpanId,
                parentTraceState,
                parentTraceFlag,
                parentHandle,
                startTimeOverrideMs != null ? startTimeOverrideMs : 0L);

        if (spanRuntimeHandle == 0) {
            return super.startSpan();
        }

        // Ids, sampling and start time are decided by the runtime, so they are read back from the
        // snapshot rather than computed here.
        SpanInitSnapshot snapshot = SpanBridgeJni.get().getInitSnapshot(spanRuntimeHandle);
        if (snapshot == null) {
            return super.startSpan();
        }

        String snapshotTraceId = snapshot.traceId;
        String snapshotSpanId = snapshot.spanId;
        String snapshotParentSpanId = snapshot.parentSpanId;
        boolean snapshotSampled = snapshot.sampled;
        long snapshotStartTimeNs = snapshot.startTime;

        // Sampling in the child context follows the runtime's decision, not the parent's flag.
        // Trace state is taken unchanged from the builder's parent context.
        SpanContext childContext = new SpanContext(
                snapshotTraceId,
                snapshotSpanId,
                snapshotSampled ? TraceFlag.sampled : TraceFlag.none);
        childContext.traceState = parentContext != null ? parentContext.traceState : null;

        // A parent context exists only when the runtime reports a non-empty parent span id, so a
        // root span gets null. Its flag is none, and its trace state comes from the builder's
        // parent context when one was set.
        SpanContext parent = null;
        if (snapshotParentSpanId != null && !snapshotParentSpanId.isEmpty()) {
            parent = new SpanContext(snapshotTraceId, snapshotParentSpanId, TraceFlag.none);
        }
        if (parent != null && parentContext != null) {
            parent.traceState = parentContext.traceState;
        }

        NativeSpan nativeSpan = new NativeSpan(tracer, spanRuntimeHandle, childContext, parent, snapshotStartTimeNs);
        // A timeout set on the builder wins; otherwise the tracer config's value is used.
        nativeSpan.spanTimeoutMills = spanTimeoutMills != null ? spanTimeoutMills.longValue() : tracer.getConfig().spanTimeoutMills;

        if (label != null) {
            nativeSpan.setLabel(label);
        }

        // Null and internal kinds make no bridge call.
        if (kind != null && kind != SpanKind.internal) {
            SpanBridgeJni.get().setSpanKind(spanRuntimeHandle, kind.getId());
        }

        // Either the builder or the tracer config can turn immediate upload on. The flag is set on
        // both the native handle and the Java wrapper so the two agree.
        if (uploadRightNow || tracer.getConfig().uploadRightNow) {
            SpanBridgeJni.get().setUploadRightNow(spanRuntimeHandle, true);
            nativeSpan.uploadRightNow = true;
        }

        if (exportSelector != null) {
            nativeSpan.setExportSelector(exportSelector);
        }

        // Entries with a null key or value are skipped. Keys are cast to String, so a non-String
        // key throws ClassCastException.
        AbstractMap attributes = this.attributes;
        if (attributes != null) {
            for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    nativeSpan.setAttribute((String) entry.getKey(), entry.getValue());
                }
            }
        }

        if (links != null) {
            for (Link link : links) {
                SpanContext linkContext = link.getContext();
                // Links without a context are skipped, and null ids are sent as "".
                if (linkContext == null) continue;
                // Link attributes travel through a temporary NativeMap whose handle is passed to
                // addLink and closed right after. Values are stringified with String.valueOf, so
                // Integer 42 becomes "42". A link with no attributes sends handle 0 and creates no
                // map.
                NativeMap linkAttrs = null;
                long linkAttrsHandle = 0;
                AbstractMap linkAttrMap = link.getAttributes();
                if (linkAttrMap != null && !linkAttrMap.isEmpty()) {
                    linkAttrs = new NativeMap();
                    for (Map.Entry attr : (Set<Map.Entry>) linkAttrMap.entrySet()) {
                        if (attr.getKey() != null && attr.getValue() != null) {
                            linkAttrs.put((String) attr.getKey(), String.valueOf(attr.getValue()));
                        }
                    }
                    linkAttrsHandle = linkAttrs.getHandle();
                }

                SpanBridgeJni.get().addLink(
                        spanRuntimeHandle,
                        linkContext.traceId != null ? linkContext.traceId : "",
                        linkContext.spanId != null ? linkContext.spanId : "",
                        linkAttrsHandle);
                if (linkAttrs != null) linkAttrs.close();
            }
        }

        return nativeSpan;
    }
}
