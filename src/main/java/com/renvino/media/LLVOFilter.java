/*
 * Base class for a filter backed by a native instance. The constructor loads the native library
 * through SoLoader and creates a native handle, and subclasses implement the lifecycle and render
 * callbacks. render() is the entry point: it first drains the tasks queued with runOnRender, then
 * calls onRender. The task queue is locked on its own monitor, so other threads can queue or
 * remove tasks, and release() empties it before freeing the handle. Each method first hands the
 * call to a static hook when that hook supports the method's key.
 */
package com.renvino.media;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedList;

public abstract class LLVOFilter {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Zero means there is no native instance; isValid() relies on this.
     */
    private long mNativeHandle;
    private boolean mReleased;

    static {
        ReportUtil.addClassCallTime(1152967263);
    }

    public abstract void onDestory();

    public abstract int onGLContextAttached();

    public abstract void onGLContextDetached();

    public abstract int onInit();

    public abstract int onRender(int texture, long timestampUs);

    public abstract void onViewPortChanged(int width, int height);
    /**
     * Tasks queued from any thread to run on the next render() call, in insertion order. Every
     * access locks this list.
     */
    private final LinkedList<Runnable> mRunOnRender = new LinkedList<>();

    private native long _nativeCreateInstance();

    private native void _nativeRelease(long handle);

    public LLVOFilter() {
        // If loading fails, the handle stays 0 and the filter is invalid for its whole life; no
        // exception is thrown.
        SoLoader.tryLoadResources();
        if (SoLoader.isValid()) {
            this.mNativeHandle = _nativeCreateInstance();
        }
    }

    private void runPendingOnRenderTasks() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // The lock is held while tasks run. runOnRender from another thread blocks until the drain
        // ends, while a task that queues another on this thread re-enters the lock, and the new
        // task runs in the same drain.
        synchronized (this.mRunOnRender) {
            while (!this.mRunOnRender.isEmpty()) {
                this.mRunOnRender.removeFirst().run();
            }
        }
    }

    public boolean isValid() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        // False once released, when the library failed to load, or when no handle was obtained.
        return !this.mReleased && SoLoader.isValid() && this.mNativeHandle != 0;
    }

    public long nativeHandle() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Long) iSurgeon.surgeon$dispatch("2", new Object[]{this})).longValue();
        }
        return this.mNativeHandle;
    }

    public void release() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
        } else if (isValid()) {
            synchronized (this.mRunOnRender) {
                // Queued tasks are discarded, not run, before the native instance is freed.
                this.mRunOnRender.clear();
            }
            _nativeRelease(this.mNativeHandle);
            this.mReleased = true;
        }
    }

    protected void removeRunable(Runnable runnable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, runnable});
            return;
        }
        synchronized (this.mRunOnRender) {
            this.mRunOnRender.remove(runnable);
        }
    }

    protected final int render(int texture, long timestampUs) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(texture), Long.valueOf(timestampUs)})).intValue();
        }
        // Pending tasks run before onRender, so their effects are in place for this frame.
        runPendingOnRenderTasks();
        return onRender(texture, timestampUs);
    }

    protected void runOnRender(Runnable runnable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, runnable});
            return;
        }
        synchronized (this.mRunOnRender) {
            this.mRunOnRender.addLast(runnable);
        }
    }

    /**
     * Apart from the hook dispatch, the base method does nothing.
     */
    public void onProtocolUpdate(String id, String version, String method, String arguments, String typeIds) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, id, version, method, arguments, typeIds});
        }
    }
}
