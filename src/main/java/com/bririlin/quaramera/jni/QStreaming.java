/*
 * Drives a native stream through a single GL-thread executor. doInit runs initInner on that
 * executor, which creates a QStreamJNI bound to the EGL context current on that thread; detector
 * switches, detector destruction and teardown are posted there too. setExecutor must be called
 * before doInit, destroy, destroyDetector, postGLThread or switchDetector, since each of them
 * calls execute on mExecutor. render returns its input frame unchanged while no native stream
 * exists or while native rendering yields null. Init and switch results come back as futures that
 * are completed from the executor.
 */
package com.bririlin.quaramera.jni;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.common.util.concurrent.ListenableFuture;
import com.bririlin.quaramera.QuarameraConfig;
import com.bririlin.quaramera.render.IQuarameraStateCallback;
import com.bririlin.quaramera.render.QuarameraRenderData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Executor;

@SuppressWarnings({"JniMissingFunction", "unused", "UnusedReturnValue"})
public class QStreaming {
    private static transient ISurgeon $surgeonFlag;

    private boolean ENABLE_LOG = false;
    private QStreamJNI mNativeHandler;

    /**
     * Executor of the GL thread; tasks are posted to it under [mRenderTaskLock].
     */
    private Executor mExecutor;
    // This lock is held only while destroy and postGLThread post their runnables. doInit,
    // switchDetector and destroyDetector post without it.
    private final Object mRenderTaskLock = new Object();
    // Holds the id of the thread that ran the doInit task. Java thread ids are positive, so while
    // this is -1 isGLThread is false on every thread.
    private long mGLThreadId = -1;


    private QStreamDetector mPendingDetector;
    private QStreamDetector mCurrentDetector;

    static {
        ReportUtil.addClassCallTime(1405572239);
    }


    /**
     * Should be called from a GL thread.
     *
     * @return whether the [QStreaming] is initiated.
     */
    private synchronized boolean initInner() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // This runs before the early return, so prepare() is called on every initInner call,
        // including calls that find a handler already present.
        QuarameraConfig.prepare();
        // Must run on the GL thread, because the native stream is bound to the context current on
        // the calling thread.
        EGLContext sharedContext = EGL14.eglGetCurrentContext();
        // An existing handler makes init repeatable: a second doInit completes true without
        // creating a new native stream.
        if (mNativeHandler != null) {
            return true;
        }

        QStreamJNI nativeHandler = new QStreamJNI();


        int success = nativeHandler.init(sharedContext, mExecutor);
        boolean inited;
        // QStreamJNI.init returns 1 on success and 0 on failure. The handler is kept only on
        // success, so a failed init leaves mNativeHandler null and a later doInit can try again.
        if (success != 0) {
            inited = true;
            mNativeHandler = nativeHandler;
        } else {
            inited = false;
        }

        return inited;

    }


    /**
     * Destroy all the native handles.
     */
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        synchronized (mRenderTaskLock) {
            // Teardown is posted rather than run here so that nativeDestroy runs on the executor
            // thread. This call returns before the destruction happens.
            mExecutor.execute(this::destroyInGLThread);
        }
    }

    /**
     * Destroy a detector.
     *
     * @param detector the detector
     */
    public void destroyDetector(QStreamDetector detector) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, detector});
            return;
        }
        // mNativeHandler is read when the task runs, not when it is posted. If destroyInGLThread
        // has already run by then, this does nothing.
        mExecutor.execute(() -> {
            if (mNativeHandler != null) {
                mNativeHandler.destroyDetector(detector);
            }
        });
    }

    /**
     * Called from GL Thread created by the [Executor]. Ensure that destroy operations are called from a correct thread.
     */
    public synchronized void destroyInGLThread() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // Nulling the reference makes render return its input and makes later switch and destroy
        // tasks skip native calls.
        if (mNativeHandler != null) {
            mNativeHandler.destroy();
            mNativeHandler = null;
        }
    }

    @SuppressWarnings("unchecked")
    public ListenableFuture<Boolean> doInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ListenableFuture<Boolean>) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // The future completes with initInner's result once the executor runs the task. The
        // returned string is only a debug label for the future.
        return CallbackToFutureAdapter.getFuture(completer -> {
            mExecutor.execute(() -> {
                // The id is recorded before init, so isGLThread is true on this thread even if
                // init fails.
                mGLThreadId = Thread.currentThread().getId();
                boolean inited = initInner();
                completer.set(inited);
            });
            return "init detector";
        });
    }

    public boolean isGLThread() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return Thread.currentThread().getId() == mGLThreadId;
    }

    /**
     * Post a runnable to the GL thread executor.
     *
     * @param runnable the runnable.
     */
    public void postGLThread(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, runnable});
            return;
        }
        synchronized (mRenderTaskLock) {
            mExecutor.execute(runnable);
        }
    }

    /**
     * @param srcData data source.
     * @return output data.
     */
    public synchronized @NonNull QuarameraRenderData render(@NonNull QuarameraRenderData srcData, long timeMillis) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (QuarameraRenderData) surgeon.surgeon$dispatch("8", new Object[]{this, srcData, timeMillis});
        }
        // With no native stream, the caller's own object is returned rather than a copy.
        if (mNativeHandler == null || mNativeHandler.getNative() == 0L) {
            return srcData;
        }
        // srcData.flags becomes the texture width, index the height and layerId the texture id.
        // For example, flags 720, index 1280 and layerId 5 give a 720x1280 texture 5. A negative
        // id makes QStreamJNI.render return null, so srcData comes back.
        TextureInfo textureInfo = new TextureInfo();
        textureInfo.textureWidth = srcData.flags;
        textureInfo.textureHeight = srcData.index;
        textureInfo.textureId = srcData.layerId;
        textureInfo.timestamp = timeMillis;
        TextureInfo outputTexture = mNativeHandler.render(textureInfo);
        if (outputTexture == null) {
            return srcData;
        }

        // The output record takes height, width and extras from srcData. The output texture's
        // width, height and id go back into flags, index and layerId, reversing the mapping above.
        QuarameraRenderData destData = QuarameraRenderData.obtain(srcData.height, srcData.width, srcData.extras);

        destData.flags = outputTexture.textureWidth;
        destData.index = outputTexture.textureHeight;
        destData.layerId = outputTexture.textureId;
        return destData;
    }

    public void setExecutor(Executor executor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, executor});
            return;
        }
        this.mExecutor = executor;
    }

    public void setStateCallback(IQuarameraStateCallback callback, Handler handler) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, callback, handler});
        }
    }

    /**
     * Switch the current detector to [detector] on the executor thread.
     *
     * @param detector target detector
     */
    @SuppressWarnings("unchecked")
    public ListenableFuture<Integer> switchDetector(QStreamDetector detector) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ListenableFuture<Integer>) surgeon.surgeon$dispatch("4", new Object[]{this, detector});
        }
        return CallbackToFutureAdapter.getFuture(completer -> {
            mExecutor.execute(() -> {
                int result;
                QStreamJNI nativeHandler = mNativeHandler;
                // With no handler the future completes with 0. Otherwise QStreamJNI.switchDetector
                // inits the detector first, and a null detector switches the stream to handle 0.
                result = nativeHandler == null ? 0 : nativeHandler.switchDetector(detector);
                completer.set(result);
            });
            return "switch detector";
        });
    }

    public void onSurfaceChanged(int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, width, height});
        }
    }

    public void onSurfaceCreated() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        }
    }




}
