/*
 * Scans a QR code from the camera preview shown in a full-screen SurfaceView. The camera opens
 * only when the permission is granted and the surface is valid, through either surfaceCreated or
 * the permission result. It closes when the surface is destroyed, after a successful decode, or in
 * onDestroy. Each preview frame is decoded with zxing. The first code read ends the page with its
 * text as the "result" extra; a refused permission ends it with RESULT_CANCELED.
 */
package com.aliyun.tongyi.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * The QR code scanner: shows the back camera's preview, decodes each frame with zxing and, on the
 * first code read, returns its text as the "result" extra with RESULT_OK.
 */
public class TYScanQrActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CAMERA = 1;

    private final QRCodeReader reader = new QRCodeReader();
    private SurfaceView surfaceView;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
        // When the permission is missing, the camera opens later from onRequestPermissionsResult
        // instead of surfaceCreated.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty grantResults, as from an interrupted request, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera(surfaceView.getHolder());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // A second call while the camera is open does nothing. If the permission arrives before
        // the surface exists, surfaceCreated opens the camera later.
        if (camera != null || !holder.getSurface().isValid()) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera. The page then
            // stays open without a preview.
            if (camera == null) {
                return;
            }
            // Rotates only the on-screen preview for portrait. The frame bytes given to
            // onPreviewFrame stay unrotated.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure releases whatever was opened, so camera is null again and a later call
            // may retry.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared first so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Zooms the open camera to the value (clamped to its range); nothing without a zooming camera. */
    public void setZoom(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        // For example, with a maximum of 30, a request of 50 becomes 30 and a request of -5
        // becomes 0.
        parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
        camera.setParameters(parameters);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            // Treats the whole frame as luminance. In the default NV21 preview format, the first
            // width×height bytes are the Y plane.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Closes the camera before finishing so no further frames are decoded.
            closeCamera();
            Intent intent = new Intent();
            intent.putExtra("result", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            // No code in this frame: wait for the next one.
        } finally {
            // Clears the reader's state after every attempt, whether or not it read a code.
            reader.reset();
        }
    }

    @Override
    protected void onDestroy() {
        // closeCamera does nothing when surfaceDestroyed already closed the camera.
        closeCamera();
        super.onDestroy();
    }
}
