/*
 * Thin Java front for a native pipe engine. initPipe creates the native instance and stores its
 * handle, and every other public method forwards that handle plus its own arguments to one native
 * call. Until initPipe runs, every other call passes a handle of 0. Frames, string inputs and
 * callbacks are all tied to pipes by name.
 */
package com.ali.uc.upipe.framework;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UPipeDelegate {
    private static volatile UPipeDelegate instance;
    /**
     * Native pipe instance returned by initUPipe. It is 0 until initPipe is called and is left
     * unchanged by closePipe.
     */
    private long nativeHandle;

    static {
        ReportUtil.addClassCallTime(1445871187);
    }

    private UPipeDelegate() {
    }

    public static UPipeDelegate getInstance() {
        if (instance == null) {
            synchronized (UPipeDelegate.class) {
                if (instance == null) {
                    instance = new UPipeDelegate();
                }
            }
        }
        return instance;
    }

    /**
     * Same as feedFrame, but routes the frame to a named pipe input with a caller-given timestamp.
     * The native call takes the input name before the timestamp.
     */
    public void feedFrameWithTimestamp(byte[] data, int width, int height, int inputType, String pipeInputName, long timestamp) {
        acceptFrameDataByTimestamp(nativeHandle, data, width, height, inputType, pipeInputName, timestamp);
    }

    public void feedFrame(byte[] data, int width, int height, int inputType) {
        acceptFrameData(nativeHandle, data, width, height, inputType);
    }

    /**
     * length is forwarded as given and is not taken from protoData.length.
     */
    public void setGraph(byte[] protoData, int length) {
        loadGraph(nativeHandle, protoData, length);
    }

    /**
     * Makes the same native call as setModelPath below, so the two are interchangeable.
     */
    public void addSearchPath(String modelPath) {
        addModelPath(nativeHandle, modelPath);
    }

    public void registerMaskCallback(String outPipeName, IMaskCallback callback) {
        addMaskCallback(nativeHandle, outPipeName, callback);
    }

    public void registerPacketCallback(String outPipeName, PacketCallback callback) {
        addCallback(nativeHandle, outPipeName, callback);
    }

    public void start() {
        startUPipe(nativeHandle);
    }

    /**
     * Passes the absolute path of the app cache directory to native init. Calling this again
     * overwrites the stored handle.
     */
    public void initPipe(Context context) {
        nativeHandle = initUPipe(context, context.getCacheDir().getAbsolutePath());

    }

    /**
     * The native signature takes the timestamp before the pipe name, so the arguments are
     * reordered here.
     */
    public void pushInput(String value, String pipeName, long timestamp) {
        feedInput(nativeHandle, value, timestamp, pipeName);
    }

    /**
     * The handle stays set after closing, so any later call still passes it to native code.
     */
    public void closePipe() {
        close(nativeHandle);
    }

    public void setModelPath(String modelPath) {
        addModelPath(nativeHandle, modelPath);
    }

    public void registerResultCallback(String outPipeName, IResultWithIdCallback callback) {
        addResultCallback(nativeHandle, outPipeName, callback);
    }

    /**
     * Its return value becomes nativeHandle, which every other native method here receives as its
     * first argument.
     */
    private native long initUPipe(Context context, String cacheDir);

    private native void loadGraph(long nativeHandle, byte[] proto, int length);

    private native void startUPipe(long nativeHandle);

    private native void close(long nativeHandle);

    private native void acceptFrameData(long nativeHandle,byte[] data, int width,int height,int inputType);

    private native void addCallback(long nativeHandle, String pipeName, PacketCallback callback);

    private native void addResultCallback(long nativeHandle, String pipeName, IResultWithIdCallback callback);

    private native void addMaskCallback(long nativeHandle, String pipeName, IMaskCallback callback);

    private native void feedInput(long nativeHandle, String value, long ts, String pipeStream);

    private native void acceptFrameDataByTimestamp(long nativeHandle,byte[] data, int width,int height,int inputType,String pipeInputStream, long timestamp);

    private native void addModelPath(long handle, String modelPath);
}
