/*
 * A detector whose native side is built from a graph path and a search path. Both paths must be
 * set through the two setters before doInit, which checks them and creates the native detector
 * against the stream's handle. doInit returns false while either path is null, empty or names
 * nothing on disk. Once mNative is nonzero, it returns true without rebuilding.
 */
package com.bririlin.quaramera.jni;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class QStreamDoDetectorJNI extends QStreamDetectorJNI {
    private static transient ISurgeon $surgeonFlag;

    private String mGraphPath;

    private String mSearchPath;

    static {
        ReportUtil.addClassCallTime(1574178436);
    }

    @Override
    public boolean doInit(QStreamJNI jni) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, jni});
        }
        // Already initialized.
        if (mNative != 0) {
            return true;
        }

        if (TextUtils.isEmpty(mGraphPath) || TextUtils.isEmpty(mSearchPath)) {
            return false;
        }

        // Both the graph and the search path must exist.
        File graphFile = new File(mGraphPath);
        if (!graphFile.exists()) {
            return false;
        }

        // Only existence is tested, so the search path may name either a file or a directory.
        File modelFile = new File(mSearchPath);
        if (!modelFile.exists()) {
            return false;
        }

        // If nativeInit returns 0, mNative stays 0 and false is returned. A later doInit therefore
        // retries with whatever paths are set then.
        mNative = nativeInit(jni.getNative(), mGraphPath, mSearchPath);
        return mNative != 0;
    }

    public void setGraphPath(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, path});
            return;
        }
        mGraphPath = path;
    }

    public void setSearchPath(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, path});
            return;
        }
        mSearchPath = path;
    }


    public native long nativeInit(long nativeHandle, String mGraphPath, String mSearchPath);
}
