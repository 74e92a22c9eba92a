/*
 * Wraps, behind a handle, a native name-matching selector built in one of four modes: all except
 * the given names, all registered, none, or only the given names. Each factory creates the native
 * object only when NativeLibLoader reports the library loaded; otherwise it wraps handle 0, which
 * means no object, so matches2 returns false and close does nothing. The expected order is to
 * create through a factory, pass getHandle to native calls, then close; finalize calls close when
 * the owner did not.
 */
package com.efs.tracing.native_bridge;

import com.mirorio.tracing.jni.ExportSelectorBridgeJni;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class NativeExportSelector implements AutoCloseable {
    private long handle;

    static {
        ReportUtil.addClassCallTime(1050200874);
    }

    /**
     * Private, so the handle always comes from one of the factories.
     */
    private NativeExportSelector(long handle) {
        this.handle = handle;
    }

    public static com.efs.tracing.native_bridge.NativeExportSelector createAllExcept2(String... names) {
        long handle;
        if(NativeLibLoader.isLoaded()) {
            handle = ExportSelectorBridgeJni.get().createAllExcept(names);
        }
        else {
            handle = 0;
        }

        return new com.efs.tracing.native_bridge.NativeExportSelector(handle);
    }

    public static com.efs.tracing.native_bridge.NativeExportSelector createAllRegistered2() {
        long handle = NativeLibLoader.isLoaded() ? ExportSelectorBridgeJni.get().createAllRegistered() : 0;
        return new com.efs.tracing.native_bridge.NativeExportSelector(handle);
    }

    public static com.efs.tracing.native_bridge.NativeExportSelector createNone2() {
        long handle = NativeLibLoader.isLoaded() ? ExportSelectorBridgeJni.get().createNone() : 0;
        return new com.efs.tracing.native_bridge.NativeExportSelector(handle);
    }

    public static com.efs.tracing.native_bridge.NativeExportSelector createOnly2(String... names) {
        long handle;
        if(NativeLibLoader.isLoaded()) {
            handle = ExportSelectorBridgeJni.get().createOnly(names);
        }
        else {
            handle = 0;
        }

        return new com.efs.tracing.native_bridge.NativeExportSelector(handle);
    }

    @Override
    public void close() {
        if(this.handle != 0) {
            ExportSelectorBridgeJni.get().destroy(this.handle);
            // Zeroing the handle makes a second close, or the later finalize, skip the destroy
            // call.
            this.handle = 0;
        }
    }

    public long getHandle() {
        return this.handle;
    }

    public boolean matches2(String name) {
        boolean matched = this.handle != 0 && ExportSelectorBridgeJni.get().matches(this.handle, name);
        return matched;
    }

    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }
}
