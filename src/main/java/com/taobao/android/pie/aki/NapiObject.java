/*
 * Java peer of a native object, tracked through a long handle. The handle either comes from
 * NapiClass at construction or is adopted from an existing NativeHandler, and the native side is
 * freed when the peer is finalized.
 */
package com.taobao.android.pie.aki;

import androidx.annotation.Keep;

import com.taobao.android.pie.aki.inner.NativeHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class NapiObject {
    private final long handle;

    static {
        ReportUtil.addClassCallTime(1028938681);
    }

    /**
     * Asks the native side to create the counterpart with the given arguments and keeps the
     * returned handle.
     */
    protected NapiObject(Object... args) {
        this.handle = NapiClass.newInstance(this, args);
    }

    protected NapiObject(NativeHandler handler) {
        this.handle = handler.handle;
    }

    private native long newInstance();

    private static native void releaseHandle(long handle);

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // A handle of zero or below is treated as absent, so nothing is released for it.
        if (handle > 0) {
            releaseHandle(handle);
        }
    }
}
