/*
 * Wraps a native routed span exporter that keeps named targets, each bound to the native object of
 * a NativeSpanExporter. The constructor creates it only when the native library is loaded. With
 * handle 0, hasTarget2, registerTarget2 and unregisterTarget2 return false and createSpanExporter
 * returns null without a native call. Targets are added with registerTarget2, which passes the
 * exporter's handle, and are checked or removed by name. close destroys the native object once by
 * zeroing the handle, and finalize falls back to it.
 */
package com.efs.tracing.native_bridge;

import com.mirorio.tracing.jni.RoutedSpanExporterBridgeJni;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NativeRoutedSpanExporter implements AutoCloseable {
    private long handle;

    static {
        ReportUtil.addClassCallTime(1913324326);
    }

    public NativeRoutedSpanExporter() {
        this.handle = NativeLibLoader.isLoaded() ? RoutedSpanExporterBridgeJni.get().create() : 0;
    }

    /**
     * Returns null when this router has no native object or the native side gives handle 0;
     * otherwise each call wraps the returned handle in a new NativeSpanExporter.
     */
    public com.efs.tracing.native_bridge.NativeSpanExporter createSpanExporter() {
        com.efs.tracing.native_bridge.NativeSpanExporter exporter = null;
        if(this.handle == 0) {
            return exporter;
        }

        long exporterHandle = RoutedSpanExporterBridgeJni.get().asSpanExporter(this.handle);
        if(exporterHandle != 0) {
            exporter = new com.efs.tracing.native_bridge.NativeSpanExporter(exporterHandle);
        }

        return exporter;
    }

    @Override
    public void close() {
        if(this.handle != 0) {
            RoutedSpanExporterBridgeJni.get().destroy(this.handle);
            this.handle = 0;
        }
    }

    @Deprecated
    public long getSpanExporterHandle() {
        long exporterHandle = this.handle != 0 ? RoutedSpanExporterBridgeJni.get().asSpanExporter(this.handle) : 0;
        return exporterHandle;
    }

    public long getHandle() {
        return this.handle;
    }

    public boolean hasTarget2(String target) {
        boolean hasTarget = this.handle != 0 && RoutedSpanExporterBridgeJni.get().hasTarget(this.handle, target);
        return hasTarget;
    }

    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }

    /**
     * Returns false with no native call when this router has no handle or exporter is null; target
     * is passed on unchecked.
     */
    public boolean registerTarget2(String target, com.efs.tracing.native_bridge.NativeSpanExporter exporter) {
        boolean registered = this.handle == 0 || exporter == null ? false : RoutedSpanExporterBridgeJni.get().registerTarget(this.handle, target, exporter.getHandle());
        return registered;
    }

    public boolean unregisterTarget2(String target) {
        boolean unregistered = this.handle != 0 && RoutedSpanExporterBridgeJni.get().unregisterTarget(this.handle, target);
        return unregistered;
    }
}
