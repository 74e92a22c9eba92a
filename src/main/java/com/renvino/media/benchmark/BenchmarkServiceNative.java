/*
 * Declares JNI entry points for the benchmark. The handle returned by nativeInit is kept through
 * setNativeHandle and passed back into every other native call; it stays 0 until set.
 */
package com.renvino.media.benchmark;

public class BenchmarkServiceNative {

    private String mInputPath = "";
    private String mOutputPath = "";
    private long mNativeHandle;

    public native long nativeInit(String inputPath, String outputPath, String config);

    public native int nativeRun(long handle);

    public native int nativeStop(long handle);

    public native int nativeResult(long handle);

    public native int nativePreset(long handle);

    public long getNativeHandle() {
        return mNativeHandle;
    }

    public void setNativeHandle(final long handle) {
        mNativeHandle = handle;
    }
}
