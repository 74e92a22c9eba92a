/*
 * Raises a scan activity's zoom in up to ten steps on the main thread, one step every 20 ms.
 * startAutoZoom sets the zooming flag and schedules the first step. Each step sets a zoom
 * proportional to its index and schedules the next, and the flag clears after the last step.
 * Clearing the activity with detachActivity ends the chain at the next step.
 */
package com.aliyun.tongyi.qrcode.scan.util;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.tongyi.qrcode.TYScanQrActivity;

/**
 * 自动变焦操作
 */
public class AutoZoomOperator {

    private static final String TAG = "AutoZoomOperator";

    private volatile boolean zooming;

    private TYScanQrActivity activity;

    private final int maxZoomSteps = 10;

    /**
     * Bound to the main looper, so every step runs on the UI thread and may touch the activity.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());


    public AutoZoomOperator(TYScanQrActivity activity) {
        this.activity = activity;

    }

    private void scheduleZoomStep(int x, int y) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (x < maxZoomSteps) {
                    // For y = 250, zoomStep is 25, so the zoom goes 25, 50, … 250. Any y below 10
                    // gives 0 at every step.
                    int zoomStep = (int) (1.0F * y / 10);
                    applyZoom(zoomStep * (x + 1), x, y);
                } else {
                    zooming = false;
                }
            }
        }, 20L);
    }

    private void applyZoom(int zoomValue, int x, int y) {
        if (activity == null) {
            return;
        }
        activity.setZoom(zoomValue);
        scheduleZoomStep(x + 1, y);
    }

    public void detachActivity() {
        activity = null;
    }

    public void startAutoZoom(float faceSize, int stableFrameNums) {
        if (zooming) {
            return;
        }
        // A negative size or a stable-frame count of 10 or more skips zooming.
        if (faceSize < 0 || stableFrameNums >= maxZoomSteps) {
            zooming = false;
            return;
        }
        zooming = true;
        scheduleZoomStep(0, (int) faceSize);
    }

}
