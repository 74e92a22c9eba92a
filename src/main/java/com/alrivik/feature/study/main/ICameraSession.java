package com.alrivik.feature.study.main;

import android.graphics.Bitmap;

/**
 * A study camera window's hold on the camera: its preview runs while the window is active, and a
 * capture hands back the picture or why there is none.
 */
public interface ICameraSession {

    interface CaptureCallback {
        void onCaptured(Bitmap picture);

        void onCaptureFailed(String reason);
    }

    /** Whether the device has a camera that the session can open. */
    boolean isCameraAvailable();

    void start();

    void stop();

    void takePicture(CaptureCallback callback);
}
