package com.bririlin.quamera.camerax;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureFailure;
import androidx.camera.core.impl.CameraCaptureResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One capture callback that hands every capture event on to the callbacks added to it, in the
 * order they were added (CameraXReflectionHook puts it where the capture use case has room for
 * only one).
 */
@SuppressLint("RestrictedApi")
public class ProxyCameraCaptureCallback extends CameraCaptureCallback {
    private final List<CameraCaptureCallback> callbacks = new CopyOnWriteArrayList<>();

    public void addCallback(CameraCaptureCallback callback) {
        if (callback != null && callback != this) {
            callbacks.add(callback);
        }
    }

    @Override
    public void onCaptureStarted(int captureConfigId) {
        for (CameraCaptureCallback callback : callbacks) {
            callback.onCaptureStarted(captureConfigId);
        }
    }

    @Override
    public void onCaptureCompleted(int captureConfigId, @NonNull CameraCaptureResult result) {
        for (CameraCaptureCallback callback : callbacks) {
            callback.onCaptureCompleted(captureConfigId, result);
        }
    }

    @Override
    public void onCaptureFailed(int captureConfigId, @NonNull CameraCaptureFailure failure) {
        for (CameraCaptureCallback callback : callbacks) {
            callback.onCaptureFailed(captureConfigId, failure);
        }
    }

    @Override
    public void onCaptureCancelled(int captureConfigId) {
        for (CameraCaptureCallback callback : callbacks) {
            callback.onCaptureCancelled(captureConfigId);
        }
    }
}
