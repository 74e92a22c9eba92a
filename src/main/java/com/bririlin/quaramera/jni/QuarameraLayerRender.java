/*
 * Holds a native rendering context as a long handle and drives it through init, resize, render,
 * background colour and destroy. Zero in the handle means there is no context, so every method
 * except init returns a failure value or does nothing when it is zero. The static block loads the
 * native library before any native method of this class can run. Native tasks handed to
 * postNativeTask run later on the executor given to the constructor.
 */
package com.bririlin.quaramera.jni;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.bririlin.quaramera.biz.idphoto.IDPhotoDrawable;

import java.util.concurrent.Executor;

@Keep
public class QuarameraLayerRender {
    @NonNull
    private final Executor mExecutor;

    static {
        QuarameraNative.loadLibrary();
    }

    /**
     * Set by init and cleared by destroy; a zero from nativeInitContext makes init throw.
     */
    private long mNative;

    public QuarameraLayerRender(@NonNull Executor executor) {
        mExecutor = executor;
    }

    /**
     * 初始化
     */
    public void init(int w, int h) throws IllegalStateException {
        this.mNative = nativeInitContext(w, h);
        if (this.mNative == 0) {
            throw new IllegalStateException("Init fail " + this.mNative);
        }
    }

    public int destroy() {
        if (this.mNative == 0) {
            return -1;
        }
        // The field is cleared before nativeDestroy runs, so tasks still queued by postNativeTask
        // see zero and skip the native call.
        long handle = this.mNative;
        this.mNative = 0;
        return nativeDestroy(handle);
    }

    public void doSizeChange(int w, int h) {
        if (this.mNative == 0) {
            return;
        }
        nativeSizeChange(this.mNative, w, h);
    }

    public long getNative() {
        return this.mNative;
    }

    @Keep
    public boolean postNativeTask(long taskHandle) {
        if (mNative == 0) {
            return false;
        }
        mExecutor.execute(() -> {
            // Checked again inside the runnable because destroy may run between posting and
            // execution; the outer check only decides the boolean result.
            if (mNative == 0) {
                return;
            }
            nativeDoTask(mNative, taskHandle);
        });
        return true;
    }

    public long render() {
        if (this.mNative == 0) {
            return -1;
        }
        // Microseconds from nanoTime, e.g. 5,000,000,000 ns gives 5,000,000. Returns -1 with no
        // context, 0 when the native render reports failure, otherwise this timestamp.
        long timestamp = System.nanoTime() / 1000;
        boolean success = nativeRenderTexture(this.mNative, timestamp);
        return success ? timestamp : 0;
    }

    public boolean setScreenEmptyBackgroundColor(int color) {
        if (this.mNative == 0) {
            return false;
        }
        // The int colour goes to native code as the float array that IDPhotoDrawable.convertColor
        // builds from it.
        nativeSetScreenEmptyBackgroundColor(this.mNative, IDPhotoDrawable.convertColor(color));
        return true;
    }

    public native int nativeDestroy(long nativeObj);

    @WorkerThread
    public native long nativeInitContext(int w, int h);

    @WorkerThread
    public native int nativeSizeChange(long nativeObj, int w, int h);

    @WorkerThread
    private native boolean nativeRenderTexture(long nativeObj, long flag);

    public native void nativeSetScreenEmptyBackgroundColor(long nativeObj, float[] convertColor);

    private native void nativeDoTask(long nativeObj, long taskHandle);
}
