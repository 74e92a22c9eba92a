/*
 * Owns a native span processor handle and lets an exporter handle be attached to it. The handle is
 * destroyed once, on close or finalization, and then set to 0.
 */
package com.efs.tracing.native_bridge;

import com.mirorio.tracing.jni.SpanProcessorBridgeJni;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NativeSpanProcessor implements AutoCloseable {
    private long handle;

    static {
        ReportUtil.addClassCallTime(1367035269);
    }

    public NativeSpanProcessor() {
        // Without the native library the handle is 0, and attachExporter and close then make no
        // bridge calls.
        this.handle = NativeLibLoader.isLoaded() ? SpanProcessorBridgeJni.get().createDefault() : 0;
    }

    /**
     * Adopts an existing handle; close will destroy it.
     */
    NativeSpanProcessor(long handle) {
        this.handle = handle;
    }

    public long getHandle() {
        return handle;
    }

    public void attachExporter(long exporterHandle) {
        if (this.handle != 0) {
            SpanProcessorBridgeJni.get().setAndTriggerExporter(this.handle, exporterHandle);
        }
    }

    @Override
    public void close() {
        if (handle != 0) {
            SpanProcessorBridgeJni.get().destroy(handle);
            handle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
}
