/*
 * Wraps a native tracer config handle with typed getters and setters through
 * TracerConfigBridgeJni. Once the handle is 0, either after close or when a 0 handle was wrapped,
 * getters return 0.0, 0, null or false and setters do nothing. close destroys the handle once and
 * zeroes it, so the call from finalize is harmless. NativeTracer uses this class in
 * try-with-resources for a config that lives only across one bridge call.
 */
package com.efs.tracing.native_bridge;

import com.mirorio.tracing.jni.TracerConfigBridgeJni;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NativeTracerConfig implements AutoCloseable {
    private long handle;

    static {
        ReportUtil.addClassCallTime(216118628);
    }

    public NativeTracerConfig() {
        // The public constructor always asks the bridge for a new native config; the package
        // constructor adopts an existing handle, which close will destroy.
        this.handle = TracerConfigBridgeJni.get().create();
    }

    NativeTracerConfig(long handle) {
        this.handle = handle;
    }

    public long getHandle() {
        return handle;
    }

    @Override
    public void close() {
        if (handle != 0) {
            TracerConfigBridgeJni.get().destroy(handle);
            handle = 0;
        }
    }

    public double getSampleRate2() {
        return handle != 0 ? TracerConfigBridgeJni.get().getSampleRate(handle) : 0.0;
    }

    public int getSpanTimeoutMills2() {
        return handle != 0 ? TracerConfigBridgeJni.get().getSpanTimeoutMills(handle) : 0;
    }

    public String getUid2() {
        return handle != 0 ? TracerConfigBridgeJni.get().getUid(handle) : null;
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    public boolean isUploadRightNow() {
        return handle != 0 && TracerConfigBridgeJni.get().getUploadRightNow(handle);
    }

    public void setExportSelector2(NativeExportSelector NativeExportSelector) {
        if (handle != 0) {
            // A null selector is sent as handle 0. This config does not close the selector; in
            // NativeTracer the caller closes it after copying.
            TracerConfigBridgeJni.get().setExportSelector(handle, NativeExportSelector != null ? NativeExportSelector.getHandle() : 0L);
        }
    }

    public void setSampleRate2(double sampleRate) {
        if (handle != 0) {
            TracerConfigBridgeJni.get().setSampleRate(handle, sampleRate);
        }
    }

    public void setSpanTimeoutMills2(int spanTimeoutMills) {
        if (handle != 0) {
            TracerConfigBridgeJni.get().setSpanTimeoutMills(handle, spanTimeoutMills);
        }
    }

    public void setUid2(String uid) {
        if (handle != 0) {
            TracerConfigBridgeJni.get().setUid(handle, uid);
        }
    }

    public void setUploadRightNow2(boolean uploadRightNow) {
        if (handle != 0) {
            TracerConfigBridgeJni.get().setUploadRightNow(handle, uploadRightNow);
        }
    }

    public void setDartTrace(String key, String value) {
        if (handle != 0) {
            TracerConfigBridgeJni.get().traceForDart(handle, key, value);
        }
    }

    public void setH5Trace(String key, String value) {
        if (handle != 0) {
            TracerConfigBridgeJni.get().traceForH5(handle, key, value);
        }
    }
}
