/*
 * Wraps a native detector handle kept in mNative and forwards start, pause, resume and close to
 * native calls that take that handle. A handle of 0 means there is no native detector, so those
 * four calls return 0 without reaching native code and hasInit reports false. Subclasses set
 * mNative in their doInit. onDestroy resets it to 0, which QStreamJNI calls only after
 * nativeDestroyDetector returned nonzero, so later lifecycle calls become no-ops.
 */
package com.bririlin.quaramera.jni;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class QStreamDetectorJNI implements QStreamDetector {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 0 means not yet initialized or already destroyed. The four lifecycle methods test it so they
     * never pass a zero handle to native code.
     */
    protected long mNative = 0;

    static {
        ReportUtil.addClassCallTime(1563504265);
        ReportUtil.addClassCallTime(840234009);
    }


    @SuppressWarnings("UnusedReturnValue")
    public int close() {
        // When InstrumentAPI.support accepts key "3" for the static flag, the dispatched result
        // replaces the body. The other methods here open with the same check under their own keys.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        if (mNative == 0) {
            return 0;
        }

        return nativeClose(mNative);
    }

    @Override
    public long getNative() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mNative;
    }

    @Override
    public boolean hasInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // This goes through getNative() rather than reading the field, so a dispatched getNative
        // also decides the answer.
        return getNative() != 0;
    }


    /**
     * Called after the native detector has been destroyed; drops the native handle.
     */
    @Override
    public void onDestroy(QStreamJNI jni) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, jni});
            return;
        }
        // Only the Java-side handle is cleared; no native call is made here.
        mNative = 0;
    }


    public int pause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        if (mNative == 0) {
            return 0;
        }

        return nativePause(mNative);
    }


    public int resume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        if (mNative == 0) {
            return 0;
        }

        return nativeResume(mNative);
    }


    @SuppressWarnings("UnusedReturnValue")
    public int start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        if (mNative == 0) {
            return 0;
        }
        return nativeStart(mNative);
    }

    private native int nativeClose(long nativeHandle);

    private native int nativePause(long nativeHandle);

    private native int nativeResume(long nativeHandle);

    private native int nativeStart(long nativeHandle);

}
