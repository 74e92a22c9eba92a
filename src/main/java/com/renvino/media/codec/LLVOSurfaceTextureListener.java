/*
 * Forwards SurfaceTexture frame-available events to a native handle until stop is called. A
 * ReentrantLock guards the stopped flag, so once stop returns no new provideFrameAvailable call
 * can start, and any call that was already running has finished.
 */
package com.renvino.media.codec;

import android.graphics.SurfaceTexture;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.locks.ReentrantLock;

public class LLVOSurfaceTextureListener implements SurfaceTexture.OnFrameAvailableListener {
    private static transient ISurgeon $surgeonFlag;
    private long mNativeHandler;
    private boolean mStopped;
    private ReentrantLock mLock = new ReentrantLock();

    static {
        ReportUtil.addClassCallTime(395277155);
    }

    public LLVOSurfaceTextureListener(long nativeHandler) {
        mNativeHandler = nativeHandler;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, surfaceTexture});
            return;
        }
        // Holding the lock across the native call is what makes stop wait for a notification that
        // is still in progress.
        mLock.lock();
        if (!mStopped) {
            provideFrameAvailable(mNativeHandler);
        }
        mLock.unlock();
    }

    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        mLock.lock();
        // Nothing in this class clears mStopped, so stopping is permanent for this listener.
        mStopped = true;
        mLock.unlock();
    }

    public native void provideFrameAvailable(long handler);
}
