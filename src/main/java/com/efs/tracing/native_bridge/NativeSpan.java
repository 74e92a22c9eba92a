/*
 * Implements Span over a native span held by a handle, forwarding name, attributes, resources,
 * events, status, module, scene, URL and export selection through SpanBridgeJni. Handle 0 means no
 * native span or one already freed by destroyNativeSpan; native calls are then skipped and the
 * native-backed getters return null or 0. Construction reports the span to the tracer's span
 * processor through onStart, and the first end call reports it through onEnd. The lock serializes
 * end, the attribute and resource reads, toMap, toStringRepresentation and destroyNativeSpan, so
 * the handle is not freed during those calls.
 */
package com.efs.tracing.native_bridge;

import com.efs.tracing.AttributesMap;
import com.efs.tracing.ExportSelector;
import com.efs.tracing.Span;
import com.efs.tracing.SpanBuilder;
import com.efs.tracing.SpanContext;
import com.efs.tracing.SpanStatus;
import com.efs.tracing.Tracer;
import com.mirorio.tracing.jni.SpanBridgeJni;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class NativeSpan extends Span {
    /**
     * Set once, under the lock, by whichever end method runs first; volatile so isEnded sees it
     * from any thread.
     */
    private volatile boolean ended;
    /**
     * Stays 0 until an end method runs; end() reads it back from native code, end(long) stores the
     * caller's value.
     */
    private volatile long endTime;
    private final Object lock;
    private volatile long nativeHandle;

    static {
        ReportUtil.addClassCallTime(1186006539);
    }

    /**
     * onStart runs last, after the handle and the isNative flag are in place.
     */
    NativeSpan(Tracer tracer, long nativeHandle, SpanContext spanContext, SpanContext parentSpanContext, long startTime) {
        super(tracer, spanContext, parentSpanContext, startTime);
        this.ended = false;
        this.endTime = 0;
        this.lock = new Object();
        this.nativeHandle = nativeHandle;
        this.isNative = true;
        tracer.getSpanProcessor().onStart(this);
    }

    /**
     * With a null name or no handle nothing changes; otherwise the native name and the
     * spanContext's spanName are both updated so they agree.
     */
    @Override
    public Span updateName(String name) {
        if(this.nativeHandle != 0 && name != null) {
            SpanBridgeJni.get().updateName(this.nativeHandle, name);
            SpanContext spanContext = this.spanContext;
            if(spanContext != null) {
                spanContext.spanName = name;
            }
        }

        return this;
    }

    /**
     * NONE, ONLY and ALL_EXCEPT each have a factory, with the names copied to an array, and any
     * other filter type gets createAllRegistered2. The caller must close the result.
     */
    private NativeExportSelector toNativeExportSelector(ExportSelector selector) {
        switch(selector.getFilterType()) {
            case NONE: {
                return NativeExportSelector.createNone2();
            }
            case ONLY: {
                return NativeExportSelector.createOnly2(selector.getNames().toArray(new String[0]));
            }
            case ALL_EXCEPT: {
                return NativeExportSelector.createAllExcept2(selector.getNames().toArray(new String[0]));
            }
            default:
                break;
        }

        return NativeExportSelector.createAllRegistered2();
    }

    /**
     * Values are stored via String.valueOf, so Integer 3 becomes "3"; entries with a null key or
     * value are skipped, and null attributes give an empty map. The caller must close the result.
     */
    private NativeMap toNativeMap(AttributesMap attributes) {
        NativeMap nativeMap = new NativeMap();
        if(attributes != null) {
            for(Map.Entry<String, Object> entry : attributes.entrySet()) {
                if(entry.getKey() != null) {
                    if(entry.getValue() == null) {
                        continue;
                    }

                    nativeMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }

        return nativeMap;
    }

    /**
     * Chooses one of three native calls: attributes with timestamp, attributes alone, or name
     * alone, so a timestamp given without attributes is dropped. The temporary NativeMap is closed
     * after the call, or on failure before rethrowing, with any close error attached as
     * suppressed.
     */
    @Override
    public Span addEvent(String name, Long timestamp, AttributesMap attributes) {
        if(this.nativeHandle == 0) {
            return this;
        }

        if(attributes != null && timestamp != null) {
            NativeMap nativeMap = this.toNativeMap(attributes);
            try {
                SpanBridgeJni.get().addEventWithAttributesAndTimestamp(this.nativeHandle, name, nativeMap.getHandle(), timestamp.longValue());
            }
            catch(Throwable e) {
                if(nativeMap != null) {
                    try {
                        nativeMap.close();
                    }
                    catch(Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }

                throw e;
            }

            nativeMap.close();
            return this;
        }

        if(attributes != null) {
            NativeMap nativeMap = this.toNativeMap(attributes);
            try {
                SpanBridgeJni.get().addEventWithAttributes(this.nativeHandle, name, nativeMap.getHandle());
            }
            catch(Throwable e) {
                if(nativeMap != null) {
                    try {
                        nativeMap.close();
                    }
                    catch(Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }

                throw e;
            }

            nativeMap.close();
            return this;
        }

        SpanBridgeJni.get().addEvent(this.nativeHandle, name);
        return this;
    }

    /**
     * The builder gets this span as parent and inherits its module when one is set.
     */
    @Override
    public SpanBuilder childSpanBuilder(String name) {
        SpanBuilder builder = tracer.spanBuilder(name);
        builder.setParent(this);
        String module = this.module;
        if(module != null) {
            builder.setModule(module);
        }

        return builder;
    }

    @Override
    protected void finalize() throws Throwable {
        this.destroyNativeSpan();
        super.finalize();
    }

    /**
     * Under the lock an already ended span returns at once, so of repeated or concurrent end calls
     * only the first reaches onEnd. The upload-right-now flag is forwarded before the native end,
     * and the end time is read back afterwards. Without a handle the span is still marked ended
     * and endTime stays 0. onEnd runs outside the lock.
     */
    @Override
    public void end() {
        synchronized(this.lock) {
            if(this.ended) {
                return;
            }

            long handle = this.nativeHandle;
            if(handle != 0) {
                if(this.uploadRightNow) {
                    SpanBridgeJni.get().setUploadRightNow(handle, true);
                }

                SpanBridgeJni.get().end(handle);
                this.endTime = SpanBridgeJni.get().endTime(handle);
            }

            this.ended = true;
        }

        tracer.getSpanProcessor().onEnd(this);
    }

    /**
     * Same as end() except that the caller's time is sent to native code and kept even with no
     * handle: end(1500) makes getEndTime return 1500.
     */
    @Override
    public void end(long endTime) {
        synchronized(this.lock) {
            if(this.ended) {
                return;
            }

            long handle = this.nativeHandle;
            if(handle != 0) {
                if(this.uploadRightNow) {
                    SpanBridgeJni.get().setUploadRightNow(handle, true);
                }

                SpanBridgeJni.get().endWithTime(handle, endTime);
            }

            this.endTime = endTime;
            this.ended = true;
        }

        tracer.getSpanProcessor().onEnd(this);
    }

    /**
     * Returns null for a null key or no handle; otherwise the native value, a string because
     * setAttribute stores every value via String.valueOf.
     */
    @Override
    public Object getAttribute(String key) {
        String value;
        synchronized(this.lock) {
            long handle = this.nativeHandle;
            value = handle != 0 && key != null ? SpanBridgeJni.get().getAttribute(handle, key) : null;
        }

        return value;
    }

    /**
     * Gives the stored time once set; before that it asks native code, or returns 0 without a
     * handle.
     */
    @Override
    public long getEndTime() {
        if(this.endTime != 0) {
            return this.endTime;
        }

        long handle = this.nativeHandle;
        long endTime = handle != 0 ? SpanBridgeJni.get().endTime(handle) : 0;
        return endTime;
    }

    @Override
    public Object getResource(String key) {
        String value;
        synchronized(this.lock) {
            long handle = this.nativeHandle;
            value = handle != 0 && key != null ? SpanBridgeJni.get().getResource(handle, key) : null;
        }

        return value;
    }

    @Override
    public long getStartTime() {
        return super.getStartTime();
    }

    @Override
    public boolean isEnded() {
        return this.ended;
    }

    /**
     * A null value is ignored instead of removing the key; setAttribute("n", 5) stores "5".
     */
    @Override
    public Span setAttribute(String key, Object value) {
        if(this.nativeHandle != 0 && key != null) {
            if(value != null) {
                SpanBridgeJni.get().setAttribute(this.nativeHandle, key, String.valueOf(value));
            }
        }

        return this;
    }

    /**
     * A null status is ignored and a null message is sent as an empty description.
     */
    @Override
    public Span setBizStatus(String status, String message) {
        if(this.nativeHandle != 0 && status != null) {
            String description = message == null ? "" : message;
            SpanBridgeJni.get().setBizStatus(this.nativeHandle, status, description);
        }

        return this;
    }

    /**
     * The native selector is temporary and is closed after the call, or on failure before
     * rethrowing. super.setExportSelector is called in every case, even with no handle or a null
     * selector.
     */
    @Override
    public void setExportSelector(ExportSelector selector) {
        if(this.nativeHandle != 0 && selector != null) {
            NativeExportSelector nativeSelector = this.toNativeExportSelector(selector);
            try {
                SpanBridgeJni.get().setExportSelector(this.nativeHandle, nativeSelector.getHandle());
            }
            catch(Throwable e) {
                if(nativeSelector != null) {
                    try {
                        nativeSelector.close();
                    }
                    catch(Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }

                throw e;
            }

            nativeSelector.close();
        }

        super.setExportSelector(selector);
    }

    /**
     * module is stored on the Java side even with no handle or a null value, and childSpanBuilder
     * reads it from there.
     */
    @Override
    public Span setModule(String module) {
        if(this.nativeHandle != 0 && module != null) {
            SpanBridgeJni.get().setModule(this.nativeHandle, module);
        }

        this.module = module;
        return this;
    }

    @Override
    public Span setResource(String key, Object value) {
        if(this.nativeHandle != 0 && key != null) {
            if(value != null) {
                SpanBridgeJni.get().setResource(this.nativeHandle, key, String.valueOf(value));
            }
        }

        return this;
    }

    @Override
    public Span setScene(String scene) {
        if(this.nativeHandle != 0 && scene != null) {
            SpanBridgeJni.get().setScene(this.nativeHandle, scene);
        }

        return this;
    }

    /**
     * The code is sent as its enum ordinal, so reordering SpanStatusCode changes the number native
     * code receives; a null description becomes an empty string.
     */
    @Override
    public Span setStatus(SpanStatus.SpanStatusCode code, String description) {
        if(this.nativeHandle != 0) {
            String text = description == null ? "" : description;
            SpanBridgeJni.get().setStatusWithDescription(this.nativeHandle, code.ordinal(), text);
        }

        return this;
    }

    @Override
    public Span setUrl(String url) {
        if(this.nativeHandle != 0 && url != null) {
            SpanBridgeJni.get().setURL(this.nativeHandle, url);
        }

        return this;
    }

    /**
     * Built from Java fields, so endTime is 0 before an end call, unlike getEndTime, which asks
     * native code; "raw" is added only while the handle exists.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        if(this.spanContext != null) {
            map.put("traceId", this.spanContext.traceId);
            map.put("spanId", this.spanContext.spanId);
            map.put("name", this.spanContext.spanName);
        }

        if(this.parentSpanContext != null) {
            map.put("parentId", this.parentSpanContext.spanId);
        }

        map.put("startTime", Long.valueOf(super.getStartTime()));
        map.put("endTime", Long.valueOf(this.endTime));
        synchronized(this.lock) {
            long handle = this.nativeHandle;
            if(handle != 0) {
                map.put("raw", SpanBridgeJni.get().toStringRepresentation(handle));
            }
        }

        return map;
    }

    /**
     * Prefers the native text and falls back to the superclass when there is no handle or the
     * native side returns null.
     */
    @Override
    public String toStringRepresentation() {
        synchronized(this.lock) {
            long handle = this.nativeHandle;
            if(handle != 0) {
                String representation = SpanBridgeJni.get().toStringRepresentation(handle);
                if(representation != null) {
                    return representation;
                }
            }
        }

        return super.toStringRepresentation();
    }

    /**
     * The handle is cleared under the lock before the native destroy, so repeated calls and
     * finalize do nothing and later span methods skip native calls; ending afterwards still marks
     * the span ended and calls onEnd.
     */
    public void destroyNativeSpan() {
        synchronized(this.lock) {
            long handle = this.nativeHandle;
            if(handle != 0) {
                this.nativeHandle = 0;
                SpanBridgeJni.get().destroySpan(handle);
            }
        }
    }

    public long getNativeHandle() {
        return this.nativeHandle;
    }
}
