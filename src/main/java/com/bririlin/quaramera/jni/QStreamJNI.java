package com.bririlin.quaramera.jni;

import android.opengl.EGLContext;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Executor;

/**
 * Java side of one native stream. mNative of 0 means not initialized or already destroyed; the
 * methods then return 0, false or null and make no native call.
 */
@SuppressWarnings("JniMissingFunction")
public class QStreamJNI {
    private static transient ISurgeon $surgeonFlag;

    private long mNative;
    private Executor mExecutor;

    static {
        ReportUtil.addClassCallTime(540310521);
    }

    /**
     * Package-private, so instances are created only inside this package, as QStreaming does.
     */
    QStreamJNI() {

    }

    /**
     * Returns false when there is nothing to destroy, so a second call is a no-op. The executor
     * reference is dropped together with the handle.
     */
    public boolean destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        if (mNative == 0L) {
            return false;
        }

        nativeDestroy(mNative);
        mNative = 0;
        mExecutor = null;
        return true;
    }

    @SuppressWarnings("UnusedReturnValue")
    public int destroyDetector(@Nullable QStreamDetector detector) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this, detector});
        }
        // Returns 0 for a null detector or a destroyed stream. onDestroy runs only when native
        // reports nonzero, so after a failed destroy the detector keeps its handle.
        if (detector != null && mNative != 0L) {
            int success = nativeDestroyDetector(mNative, detector.getNative());
            if (success != 0) {
                detector.onDestroy(this);
            }

            return success;

        } else {
            return 0;
        }

    }

    /**
     * Get the handler of native to represent a native stream.
     * Used as a parameter when other method of this class is called or
     * create a [QStreamDetector].
     *
     * @return the handler or 0 if the handler is invalid.
     */
    public long getNative() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mNative;
    }

    /**
     * Init the [QStreamJNI] to prepare for using.
     * Bind it to the input [eglContext] and use the [mExecutor] as its task execution thread.
     *
     * @param eglContext The gl context allocated by the user.
     * @param executor   The executor that runs posted native tasks.
     * @return 1 on success or 0 if can't create a handler correctly.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public int init(@NonNull EGLContext eglContext, Executor executor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this, eglContext, executor});
        }
        if (eglContext == null) {
            return 0;
        }

        // The library has to be loaded before the first native call below.
        QuarameraNative.loadLibrary();

        // Passes the native handle of the EGL context. On a 0 result both fields are left
        // unchanged.
        long result = nativeInitContext(eglContext.getNativeHandle());
        if (result == 0) {
            return 0;
        }

        mNative = result;

        mExecutor = executor;
        return 1;
    }

    /**
     * Init a [QStreamDetector].
     * Won't reload if it is already inited.
     *
     * @param detector the [QStreamDetector]
     * @return whether the [QStreamDetector] is inited.
     */
    public boolean initDetector(@NonNull QStreamDetector detector) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, detector});
        }
        // The detector may receive a 0 stream handle if init() has not succeeded.
        return detector.doInit(this);
    }

    /**
     * Called from native code to run a native task on the executor.
     *
     * @return whether the task is posted to executor
     */
    @Keep
    public boolean postNativeTask(long task) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, task});
        }
        // Returns false after destroy so the native side knows the task was not queued.
        if (mNative == 0L) {
            return false;
        }

        // The handle is checked again when the task runs, because destroy() may clear it between
        // posting and running. A task that was already queued then skips its native call.
        mExecutor.execute(() -> {
            if (mNative == 0L) {
                return;
            }

            nativeDoTask(mNative, task);
        });
        return true;
    }

    public TextureInfo render(TextureInfo textureInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (TextureInfo) surgeon.surgeon$dispatch("7", new Object[]{this, textureInfo});
        }
        // Negative texture ids return null. Id 0 is still passed to native.
        if (textureInfo == null || textureInfo.textureId < 0) {
            return null;
        }

        if (mNative == 0L) {
            return null;
        }

        return nativeRenderTexture(mNative, textureInfo);
    }

    /**
     * Suspend pre-streaming.
     */
    public boolean suspendPreStreaming() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        if (mNative == 0L) {
            return false;
        }

        return nativeSuspendPreStreaming(mNative) != 0;
    }

    /**
     * Stop current {@link QStreamDetector} and use another detector instead.
     */
    @SuppressWarnings("UnusedReturnValue")
    public int switchDetector(@Nullable QStreamDetector detector) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this, detector});
        }
        // A null detector passes handle 0 to native, which switches to no detector.
        if (detector == null) {
            return mNative == 0L ? 0 : nativeSwitchDetector(mNative, 0L);
        }

        if (mNative == 0L) {
            return 0;
        }

        // The doInit result is ignored and the handle check below decides instead. A detector that
        // is already initialized is reused as it is.
        detector.doInit(this);

        if (detector.getNative() == 0L) {
            return 0;
        }

        return nativeSwitchDetector(mNative, detector.getNative());
    }

    @WorkerThread
    private native TextureInfo nativeRenderTexture(long handler, TextureInfo textureInfo);

    @WorkerThread
    public native int nativeDestroy(long nativeHandle);

    public native int nativeDestroyDetector(long nativeHandle, long detectorHandler);

    @Keep
    public native void nativeDoTask(long handler, long task);

    @WorkerThread
    public native long nativeInitContext(long nativeEGLContext);

    public native boolean nativeIsAnalysisPaused(long handler);

    public native boolean nativeIsPreStreamingPaused(long handler);

    public native boolean nativeIsRenderPause(long handler);

    public native int nativeResumeAnalysis(long handler);

    public native int nativeResumePreStreaming(long handler);

    public native int nativeResumeRender(long handler);

    public native int nativeSuspendAnalysis(long handler);

    public native int nativeSuspendPreStreaming(long handler);

    public native int nativeSuspendRender(long handler);

    public native int nativeSwitchDetector(long nativeHandle, long detectorHandler);

}
