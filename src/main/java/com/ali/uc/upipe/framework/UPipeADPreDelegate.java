/*
 * Wraps a native prediction pipeline behind one lazily created shared instance whose methods
 * forward a stored native handle to JNI calls. initialize stores that handle, and the other
 * methods pass it on; until initialize runs, the handle is zero.
 */
package com.ali.uc.upipe.framework;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * JNI wrapper around the native prediction pipeline.
 */
public class UPipeADPreDelegate {

    private long nativeHandle;

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UPipeADPreDelegate instance;

    static {
        ReportUtil.addClassCallTime(220468585);
    }

    public static UPipeADPreDelegate getInstance() {
        if (instance == null) {

            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (UPipeADPreDelegate.class) {
                if (instance == null) {
                    instance = new UPipeADPreDelegate();
                }
            }

        }
        return instance;
    }

    public void addCallback(IUPipeADCallback callback) {
        addPredCallback(nativeHandle, callback);
    }

    public void release() {
        close(nativeHandle);
    }

    public void initialize(Context context) {
        // Passes the context's cache directory path to native code as its working directory.
        nativeHandle = init(context, context.getCacheDir().getAbsolutePath());
    }

    public void predict(float[] input, int[] shape) {
        makePred(nativeHandle, input, shape);
    }

    public void applyOption(String k, String v) {
        setOption(nativeHandle, k, v);
    }

    public void updateGraph(byte[] data, int len) {
        updateGraphData(nativeHandle, data, len);
    }

    private native long init(Context context, String workingDirPath);
    private native void makePred(long h, float[] input, int[] shape);
    private native void addPredCallback(long h, IUPipeADCallback callback);
    private native void setOption(long h, String k, String v);
    private native void close(long h);
    private native void updateGraphData(long h, byte[] data, int len);

}
