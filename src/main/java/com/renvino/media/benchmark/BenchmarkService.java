/*
 * Drives a native benchmark through BenchmarkServiceNative and keeps its outcome through
 * FileUtils. Callers set the context, paths and config, then call init, run and stop in that
 * order. The native object exists only when SoLoader reports a valid load, and each later call
 * reuses the handle that init stored on it. getResult and getPreset read the stored values back
 * through the context, so they work without init having run.
 */
package com.renvino.media.benchmark;

import android.content.Context;

import com.renvino.media.SoLoader;
import com.renvino.media.utils.FileUtils;

public class BenchmarkService implements BenchmarkServiceFeedback {

    private Context mContext;
    /**
     * Empty strings rather than null reach nativeInit when the path setters are never called;
     * mConfig stays null by default.
     */
    private String mInputPath = "";
    private String mOutputPath = "";
    private String mConfig;

    private BenchmarkServiceNative mServiceNative;

    public void setContext(final Context context) {
        mContext = context;
    }

    public void setInputPath(final String inputPath) {
        mInputPath = inputPath;
    }

    public void setOutputPath(final String outputPath) {
        mOutputPath = outputPath;
    }

    public void setConfig(final String config) {
        mConfig = config;
    }

    public void init() {
        SoLoader.tryLoadResources();
        // When loading is not valid, mServiceNative stays null, so run and stop do nothing.
        if (SoLoader.isValid()) {
            mServiceNative = new BenchmarkServiceNative();
            long handle = mServiceNative.nativeInit(mInputPath, mOutputPath, mConfig);
            mServiceNative.setNativeHandle(handle);
        }
    }

    public void run() {
        if (mServiceNative != null) {
            mServiceNative.nativeRun(mServiceNative.getNativeHandle());
        }
    }

    public void stop() {
        // Result and preset are both read from the handle before nativeStop is called on it;
        // without a context neither is stored.
        if (mContext != null && mServiceNative != null) {
            FileUtils.setBenchmarkResult(mContext, mServiceNative.nativeResult(mServiceNative.getNativeHandle()));
        }
        if (mContext != null && mServiceNative != null) {
            int nativePreset = mServiceNative.nativePreset(mServiceNative.getNativeHandle());
            FileUtils.setBenchmarkPreset(mContext, nativePreset);
        }
        if (mServiceNative != null) {
            mServiceNative.nativeStop(mServiceNative.getNativeHandle());
        }
    }

    @Override
    public void onFeedback(String result) {
    }

    public int getResult() {
        if (mContext != null) {
            return FileUtils.getBenchmarkResult(mContext);
        }
        // 1 is returned when no context has been set, so callers cannot tell it from a stored 1.
        return 1;
    }

    public int getPreset() {
        if (mContext != null) {
            return FileUtils.getBenchmarkPreset(mContext);
        }
        // With no context the preset falls back to 0.
        return 0;
    }
}
