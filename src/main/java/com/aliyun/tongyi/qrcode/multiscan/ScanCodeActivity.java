package com.aliyun.tongyi.qrcode.multiscan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.TorchState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.base.TongYiBaseActivity;
import com.aliyun.tongyi.qrcode.multiscan.bean.ScanResult;
import com.aliyun.tongyi.qrcode.multiscan.iface.OnScancodeListener;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A scan page: the back camera's preview in its layout's pv_camera, each frame read for codes
 * (several at a time when its ScanCodeConfig asks so) and measured for how dark it is
 * (torchLightObserve, 1 for black); the first frame with a code ends the page with the code's
 * text as the RESULT extra. Pages give their layout (getLayoutId) and set up their views in
 * initData.
 */
public abstract class ScanCodeActivity extends TongYiBaseActivity implements OnScancodeListener {
    private static final String TAG = "ScanCodeActivity";
    private static final int REQUEST_CAMERA = 0x5c;

    protected ScanCodeConfig mConfig;
    protected PreviewView mPreviewView;
    /** The bound camera's state (torch, flash unit); null until the camera is bound. */
    protected CameraInfo mCameraInfo;
    protected CameraControl mCameraControl;

    private final ExecutorService analysisExecutor = Executors.newSingleThreadExecutor();
    private final MultiFormatReader reader = new MultiFormatReader();
    private volatile boolean resultTaken;

    public abstract int getLayoutId();

    /** Sets up the page's own views, after its layout is shown. */
    public void initData() {
    }

    /** How dark the last frame was, 0 (white) to 1 (black); called off the main thread. */
    public void torchLightObserve(float lightValue) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Object config = getIntent().getSerializableExtra(ScanCodeConfig.CONFIG);
        mConfig = config instanceof ScanCodeConfig ? (ScanCodeConfig) config : ScanCodeConfig.create(this).builder();
        mPreviewView = findViewById(R.id.pv_camera);
        initData();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            finish();
        }
    }

    /** -1 without a bound camera or a flash unit, 1 while the torch is on, else 0. */
    public int getFlashState() {
        if (mCameraInfo == null || !mCameraInfo.hasFlashUnit()) {
            return -1;
        }
        Integer torch = mCameraInfo.getTorchState().getValue();
        return torch != null && torch == TorchState.ON ? 1 : 0;
    }

    public void setFlashStatus(boolean on) {
        if (mCameraControl != null) {
            mCameraControl.enableTorch(on);
        }
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        future.addListener(() -> {
            try {
                ProcessCameraProvider provider = future.get();
                Preview preview = new Preview.Builder().build();
                if (mPreviewView != null) {
                    preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
                }
                ImageAnalysis analysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();
                analysis.setAnalyzer(analysisExecutor, this::analyze);
                provider.unbindAll();
                Camera camera = provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
                mCameraInfo = camera.getCameraInfo();
                mCameraControl = camera.getCameraControl();
            } catch (Exception e) {
                Log.e(TAG, "startCamera: " + e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void analyze(ImageProxy image) {
        try {
            ImageProxy.PlaneProxy plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            byte[] luma = new byte[buffer.remaining()];
            buffer.get(luma);
            int rowStride = plane.getRowStride();
            int width = image.getWidth();
            int height = image.getHeight();
            torchLightObserve(darkness(luma));
            List<ScanResult> results = decode(luma, rowStride, width, height);
            if (!results.isEmpty()) {
                runOnUiThread(() -> onScanResult(results));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "analyze: " + e);
        } finally {
            image.close();
        }
    }

    /** 1 minus the frame's mean luminance over 255, from every 16th pixel. */
    static float darkness(byte[] luma) {
        if (luma.length == 0) {
            return 0f;
        }
        long sum = 0;
        int count = 0;
        for (int i = 0; i < luma.length; i += 16) {
            sum += luma[i] & 0xff;
            count++;
        }
        return 1f - (sum / (float) count) / 255f;
    }

    /** The codes in a frame's luminance plane: all of them when the config identifies several, else the first. */
    List<ScanResult> decode(byte[] luma, int rowStride, int width, int height) {
        List<ScanResult> out = new ArrayList<>();
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(luma, rowStride, height, 0, 0, width, height, false)));
        try {
            Result[] found = mConfig != null && mConfig.identifyMultiple
                    ? new GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap)
                    : new Result[]{reader.decodeWithState(bitmap)};
            for (Result r : found) {
                out.add(new ScanResult(r.getText(), r.getRawBytes(), r.getBarcodeFormat().ordinal(), area(r.getResultPoints())));
            }
        } catch (NotFoundException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        return out;
    }

    private static Rect area(ResultPoint[] points) {
        if (points == null || points.length == 0) {
            return null;
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint p : points) {
            if (p == null) {
                continue;
            }
            left = Math.min(left, p.getX());
            top = Math.min(top, p.getY());
            right = Math.max(right, p.getX());
            bottom = Math.max(bottom, p.getY());
        }
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }

    /** The first frame's codes end the page: a beep when asked for, and the first code's text as the result. */
    @Override
    public void onScanResult(List<ScanResult> results) {
        if (resultTaken || results.isEmpty() || isFinishing()) {
            return;
        }
        resultTaken = true;
        if (mConfig != null && mConfig.playAudio && mConfig.audioId != 0) {
            MediaPlayer beep = MediaPlayer.create(this, mConfig.audioId);
            if (beep != null) {
                beep.setOnCompletionListener(MediaPlayer::release);
                beep.start();
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(ScanCodeConfig.RESULT, results.get(0).getText()));
        finish();
    }

    @Override
    protected void onDestroy() {
        analysisExecutor.shutdown();
        super.onDestroy();
    }
}
