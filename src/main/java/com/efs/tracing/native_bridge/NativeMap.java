/*
 * Keeps string keys and values in a native map reached through a handle; NativeSpan fills one to
 * pass event attributes to native code. The public constructor creates the native map only when
 * the library is loaded. Otherwise the handle is 0 and the map acts as empty: put and remove2 do
 * nothing, get2 returns null, containsKey2 false and size2 0. close destroys the map and zeroes
 * the handle, and finalize falls back to close.
 */
package com.efs.tracing.native_bridge;

import com.mirorio.tracing.jni.MapBridgeJni;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NativeMap implements AutoCloseable {
    private long handle;

    static {
        ReportUtil.addClassCallTime(744390936);
    }

    public NativeMap() {
        this.handle = NativeLibLoader.isLoaded() ? MapBridgeJni.get().create() : 0;
    }

    /**
     * Adopts a handle created elsewhere, which this object then destroys on close.
     */
    NativeMap(long handle) {
        this.handle = handle;
    }

    public boolean containsKey2(String key) {
        boolean contains = this.handle != 0 && MapBridgeJni.get().containsKey(this.handle, key);
        return contains;
    }

    public String get2(String key) {
        String value = this.handle != 0 ? MapBridgeJni.get().get(this.handle, key) : null;
        return value;
    }

    @Override
    public void close() {
        if(this.handle != 0) {
            MapBridgeJni.get().destroy(this.handle);
            this.handle = 0;
        }
    }

    public long getHandle() {
        return this.handle;
    }

    public void remove2(String key) {
        if(this.handle != 0) {
            MapBridgeJni.get().remove(this.handle, key);
        }
    }

    public void put(String key, String value) {
        if(this.handle != 0) {
            MapBridgeJni.get().set(this.handle, key, value);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }

    public int size2() {
        int size = this.handle != 0 ? MapBridgeJni.get().size(this.handle) : 0;
        return size;
    }
}
