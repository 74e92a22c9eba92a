/*
 * Runs video thumbnail jobs one at a time, in order, on a single lazily started HandlerThread held
 * by a process-wide singleton. requestThumbnail first checks the cache file that
 * ImageHelper.getThumbnailFile names for the video path and size, and answers at once on the
 * caller's thread when it exists. Otherwise it queues generateThumbnail, which calls
 * VideoHelper.createVideoThumbnail and posts the result path or error message to the UI thread.
 * After stopThread, the next post or request starts a new thread.
 */
package com.alrivik.feature.flutter.plugin.filemanager;

import android.os.HandlerThread;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.assistant.ExceptionHandler;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.HandlerEx;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;

public class VideoThumbHandler {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "VideoThumbHandler";
    /**
     * Null until the first post or request; startThread sets thread and handler together.
     */
    private HandlerThread thread;
    private HandlerEx handler;

    static {
        ReportUtil.addClassCallTime(270992572);
    }

    private void startThread() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (thread == null) {
            thread = new HandlerThread("VideoThumbThread");
            thread.start();
            handler = new HandlerEx("VideoThumbHandler",thread.getLooper());
        }
    }
    private void stopThread() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Quits the looper, dropping pending jobs, and clears thread so a later call builds a new
        // one; handler keeps pointing at the old looper until then.
        if (thread != null) {
            thread.quit();
            try{
                thread.interrupt();
            }catch (Throwable e) {}
            thread = null;
        }
    }
    /**
     * The instance is built when this holder class is first loaded, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final VideoThumbHandler INSTANCE;

        static {
            ReportUtil.addClassCallTime(1409174661);
            INSTANCE = new VideoThumbHandler();
        }

        static VideoThumbHandler getInstance() {
            return INSTANCE;
        }
    }
    public static VideoThumbHandler getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (VideoThumbHandler) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.getInstance();
    };
    private VideoThumbHandler() { }
    public void post(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, runnable});
            return;
        }
        if (thread == null) startThread();
        handler.post(runnable);
    }

    /**
     * Receives a thumbnail path and an empty message on success, or an empty path and the error
     * message on failure.
     */
    public interface OnVideoThumbCallback {
        public void onResult(String file, String message);
    }

    /**
     * 在工作线程生成视频缩略图,并把结果交给回调
     */
    private static void generateThumbnail(final String videoPath, final int destWidth, final int destHeight, final OnVideoThumbCallback callback) {
        // A failure leaves file as "" and sets message to the throwable's message, which may be
        // null.
        String file = "";
        String message = "";
        try {
            file = VideoHelper.createVideoThumbnail(ContextManager.getApplicationContext(), videoPath, destWidth, destHeight);
        } catch (Throwable e){
            message = e.getMessage();
            ExceptionHandler.processSilentException(e);
        }
        if (callback != null) {
            final String f = file;
            final String m = message;
            // The result is delivered on the UI thread, not the worker thread.
            ThreadManager.runOnUiThread(() -> notifyResult(callback, f, m));
        }
    }

    private static void notifyResult(final OnVideoThumbCallback callback, String file, String message) {
        callback.onResult(file, message);
    }

    public void requestThumbnail(final String videoPath, final int destWidth, final int destHeight, final OnVideoThumbCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, videoPath, destWidth, destHeight, callback});
            return;
        }
        // 缓存中已有缩略图时直接返回
        File thumbFile = ImageHelper.getThumbnailFile(ContextManager.getApplicationContext(), videoPath, destWidth, destHeight);
        // A cache hit calls back synchronously here; with a null callback the check is skipped and
        // generation is still queued.
        if (thumbFile.exists() && callback != null) {
            callback.onResult(thumbFile.getAbsolutePath(), "");
            return;
        }
        if (thread == null) startThread();
        // Runs on the worker thread after earlier queued jobs.
        Runnable r = () -> generateThumbnail(videoPath, destWidth, destHeight, callback);
        handler.post(r);
    }
}
