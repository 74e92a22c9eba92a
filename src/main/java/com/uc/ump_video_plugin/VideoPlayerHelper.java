/*
 * Lazily created singleton that holds one Handler on the main Looper. postOnUiThread queues a
 * Runnable from any thread onto the main thread, and getMainHandler exposes the same Handler.
 */
package com.uc.ump_video_plugin;

import android.os.Handler;
import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class VideoPlayerHelper {
    static {
        ReportUtil.addClassCallTime(8706949);
    }

    private VideoPlayerHelper() {
    }

    public static VideoPlayerHelper getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * The JVM runs this class's static block once, on the first getInstance call, which creates
     * the single instance.
     */
    private static class HOLDER {
        private static VideoPlayerHelper INSTANCE;

        static {
            ReportUtil.addClassCallTime(987815994);
            INSTANCE = new VideoPlayerHelper();
        }
    }

    public Handler getMainHandler() {
        return mHandler;
    }

    public void postOnUiThread(Runnable r) {
        mHandler.post(r);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());
}
