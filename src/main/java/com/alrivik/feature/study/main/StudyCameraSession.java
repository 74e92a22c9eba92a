/*
 * Binds the back camera's preview and still capture to the window's lifecycle through CameraX, and
 * serves captures from the bound ImageCapture. start checks for a camera and marks the session
 * started, then binds once the shared provider is ready on the main thread. stop clears the mark
 * and unbinds. mImageCapture is set only by a bind that succeeds and is cleared by stop or a
 * failed bind. So a capture before binding, after stop, or on a device without a camera reports
 * mNoCameraReason.
 */
package com.alrivik.feature.study.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.uc.sdk.ulog.ULog;

/**
 * The study camera over CameraX: the back camera's preview in the window's PreviewView and its
 * still capture. A device with no camera (the camera service lists none) opens nothing, and each
 * capture fails with that reason.
 */
public class StudyCameraSession implements ICameraSession {
    private static final String TAG = "StudyCameraSession";

    private final Context mContext;
    private final LifecycleOwner mLifecycleOwner;
    private final PreviewView mPreviewView;
    private ProcessCameraProvider mProvider;
    private ImageCapture mImageCapture;
    private final String mNoCameraReason;
    private boolean mStarted;

    public StudyCameraSession(Context context, LifecycleOwner owner, PreviewView previewView, String noCameraReason) {
        mContext = context;
        mLifecycleOwner = owner;
        mPreviewView = previewView;
        mNoCameraReason = noCameraReason;
    }

    @Override
    public boolean isCameraAvailable() {
        CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Any listed camera id counts. A CameraAccessException is logged and read as no
            // camera.
            return manager != null && manager.getCameraIdList().length > 0;
        } catch (CameraAccessException e) {
            ULog.e(TAG, "camera list: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void start() {
        if (!isCameraAvailable() || mLifecycleOwner == null) {
            return;
        }
        mStarted = true;
        ProcessCameraProvider.getInstance(mContext).addListener(() -> {
            // stop can run before the provider future completes; this check keeps a late listener
            // from binding after it.
            if (!mStarted) {
                return;
            }
            try {
                mProvider = ProcessCameraProvider.getInstance(mContext).get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
                mImageCapture = new ImageCapture.Builder().build();
                // Clears use cases bound earlier, such as by a second start, so the bind below
                // replaces them instead of adding to them.
                mProvider.unbindAll();
                mProvider.bindToLifecycle(mLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, mImageCapture);
            } catch (Exception e) {
                ULog.e(TAG, "camera open: " + e.getMessage());
                // With no ImageCapture, a later takePicture fails with mNoCameraReason rather than
                // with this bind's error.
                mImageCapture = null;
            }
        }, ContextCompat.getMainExecutor(mContext));
    }

    @Override
    public void stop() {
        mStarted = false;
        if (mProvider != null) {
            mProvider.unbindAll();
        }
        mImageCapture = null;
    }

    @Override
    public void takePicture(CaptureCallback callback) {
        // Copied to a local so the null check and the capture use the same instance.
        ImageCapture capture = mImageCapture;
        if (capture == null) {
            callback.onCaptureFailed(mNoCameraReason);
            return;
        }
        capture.takePicture(ContextCompat.getMainExecutor(mContext), new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy image) {
                // The bitmap is made before the ImageProxy is closed, because closing releases the
                // image's buffers.
                Bitmap picture = image.toBitmap();
                image.close();
                callback.onCaptured(picture);
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                callback.onCaptureFailed(String.valueOf(exception.getMessage()));
            }
        });
    }
}
