/*
 * Owns one native span exporter handle and destroys it through SpanExporterBridgeJni on close or
 * finalization.
 */
package com.efs.tracing.native_bridge;

import com.mirorio.tracing.jni.SpanExporterBridgeJni;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NativeSpanExporter implements AutoCloseable {
    private long handle;

    static {
        ReportUtil.addClassCallTime(856555904);
    }

    NativeSpanExporter(long handle) {
        this.handle = handle;
    }

    public long getHandle() {
        return handle;
    }

    @Override
    public void close() {
        // Zeroing the handle after destroy makes close idempotent, so a later finalize does not
        // destroy it twice.
        if (handle != 0) {
            SpanExporterBridgeJni.get().destroy(handle);
            handle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
}
