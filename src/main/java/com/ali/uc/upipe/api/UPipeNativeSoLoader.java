/*
 * Loads the native libraries in a fixed order (ffmpeg with OpenCV, MNN, LLVO, Falcon2, then
 * upipe_jni) and reports whether all of them loaded. Each loader except loadMnn catches link
 * failures, logs them under "uPipeLog" and returns false; loadMnn lets its errors propagate.
 */
package com.ali.uc.upipe.api;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * uPipe的SO加载
 */
public class UPipeNativeSoLoader {

    static {
        ReportUtil.addClassCallTime(1131582562);
    }

    /**
     * 加载全部so,全部成功时返回true
     * @return
     */
    public static boolean loadAllNativeLibs() {
        boolean isLoad = loadFfmpegAndOpenCv();
        // &= does not short-circuit, so each later library is still tried after an earlier one
        // fails; the result is true only if every loader returned true.
        isLoad &= loadMnn();
        isLoad &= loadLLVO();
        isLoad &= loadFalcon();
        isLoad &= loadUpipeJni();
        return isLoad;
    }

    /**
     * 加载Falcon2库
     * @return
     */
    public static boolean loadFalcon() {
        try {
            System.loadLibrary("Falcon2");
            return true;
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            Log.e("uPipeLog", "LLVO load failed:" + e.getMessage());
            return false;
        }
    }


    /**
     * 加载LLVO库
     * @return
     */
    public static boolean loadLLVO() {
        try {
            System.loadLibrary("LLVO");
            return true;
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            Log.e("uPipeLog", "LLVO load failed:" + e.getMessage());
            return false;
        }
    }

    /**
     * 加载MNN库
     * @return
     */
    public static boolean loadMnn() {
        // There is no catch here, so an UnsatisfiedLinkError leaves loadAllNativeLibs and the
        // libraries after MNN are never tried.
        System.loadLibrary("MNN");

        return true;
    }

    /***
     * 加载ffmpeg和opencv的SO文件
     */
    public static boolean loadFfmpegAndOpenCv() {
        try {
            System.loadLibrary("ffmpeg");
            // Only an UnsatisfiedLinkError from the first OpenCV name leads to the second name; if
            // that one fails too, the outer catch returns false.
            try {
                //尝试加载可能的版本
                System.loadLibrary("opencv_java3");
            } catch (UnsatisfiedLinkError e) {
                System.loadLibrary("opencv_java4");
            }
            return true;
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            Log.e("uPipeLog", "FFMPEG|OPEN CV load failed:" + e.getMessage());
            return false;
        }
    }

    /**
     * 加载upipe的JNI文件
     * @return
     */
    public static boolean loadUpipeJni() {
        try {
            // In loadAllNativeLibs this is loaded last, after every other library in the list.
            System.loadLibrary("upipe_jni");
            return true;
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            Log.e("uPipeLog", "uPipe load failed:" + e.getMessage());
            return false;
        }
    }
}
