/*
 * Loads the native library from an explicit file path when one is set, or by library name
 * otherwise. It remembers whether loading succeeded so that isValid() can report it.
 */
package com.renvino.media;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SoLoader {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Must be set before the first successful tryLoadResources() to take effect; once loading has
     * succeeded, later changes are ignored.
     */
    private static String mSoExternalPath;
    private static boolean sIsLoadResourcesSuccess;

    static {
        ReportUtil.addClassCallTime(1984432317);
        sIsLoadResourcesSuccess = false;
    }

    public static boolean isValid() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[0])).booleanValue();
        }
        return sIsLoadResourcesSuccess;
    }

    public static void setSoFilePath(String path) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{path});
        } else {
            mSoExternalPath = path;
        }
    }

    public static boolean tryLoadResources() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        // Only an earlier success skips the attempt; after a failure, each call tries again.
        if (!sIsLoadResourcesSuccess) {
            try {
                if (!TextUtils.isEmpty(mSoExternalPath)) {
                    // System.load needs the full path to the file, while loadLibrary maps the
                    // short name "LLVO" to the platform file name, libLLVO.so on Android.
                    System.load(mSoExternalPath);
                } else {
                    System.loadLibrary("LLVO");
                }
                sIsLoadResourcesSuccess = true;
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                // a missing or broken library is reported through isValid() instead of crashing
                sIsLoadResourcesSuccess = false;
            }
        }
        return sIsLoadResourcesSuccess;
    }
}
