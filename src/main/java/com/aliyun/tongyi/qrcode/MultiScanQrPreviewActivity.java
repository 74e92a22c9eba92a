/*
 * Plain QR scan screen built on ScanCodeActivity. It adds a back button and a torch toggle. The
 * base class feeds light readings into torchLightObserve, which decides on the UI thread whether
 * the torch button is shown or reset. isTorchOn mirrors the toggle and is flipped after the new
 * state is sent to the view and to setFlashStatus.
 */
package com.aliyun.tongyi.qrcode;

import android.widget.ImageView;

import androidx.camera.core.CameraState;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.qrcode.multiscan.ScanCodeActivity;
import com.aliyun.tongyi.qrcode.multiscan.iface.OnScancodeListener;
import com.aliyun.tongyi.qrcode.scan.widget.TorchViewV2;

/**
 * 多功能扫一扫，纯扫一扫页面
 */
public class MultiScanQrPreviewActivity extends ScanCodeActivity implements TorchViewV2.OnTorchClickListener, OnScancodeListener {

    private TorchViewV2 torchViewV2;
    // 闪灯开关
    private boolean isTorchOn = false;

    //启灯
    private Runnable showTorchRunnable;
    //关灯
    private Runnable hideTorchRunnable;


    @Override
    public void initData() {
        super.initData();
        ImageView backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(v -> {
            onBackPressed();
        });

        torchViewV2 = findViewById(R.id.torch_view);
        torchViewV2.setOnTorchClickListener(this);

    }


    @Override
    public void torchLightObserve(float lightValue) {
        super.torchLightObserve(lightValue);

        // 闪光灯状态为 1 时直接显示闪光灯按钮
        if (getFlashState() != -1 && getFlashState() == 1) {
            // The runnables are created once and reused, so repeated readings post the same
            // objects.
            if (showTorchRunnable == null) {
                showTorchRunnable = () -> showTorch();
            }
            runOnUiThread(showTorchRunnable);
            return;
        }

        // Only readings from 0.99 to 1 show the button. A reading of 0.98 or 1.01 takes the hide
        // path.
        if (lightValue >= 0.99 && lightValue <= 1) {
            if (showTorchRunnable == null) {
                showTorchRunnable = () -> showTorch();
            }
            runOnUiThread(showTorchRunnable);
        } else {
            if (hideTorchRunnable == null) {
                hideTorchRunnable = () -> hideTorch();
            }
            runOnUiThread(hideTorchRunnable);
        }

    }

    @Override
    public void onTorchStateSwitch() {
        // The inverted flag is passed before it is stored, so the view and the flash get the new
        // state.
        onTorchState(!isTorchOn);
        isTorchOn = !isTorchOn;
    }

    /**
     * 打开关闭闪光灯
     */
    private void onTorchState(boolean state) {
        if (torchViewV2 != null) {
            torchViewV2.showTorchState(state);
            setFlashStatus(state);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_aliyun_scan_qr_multi_preview;
    }


    public void showTorch() {
        if (torchViewV2 != null) {
            torchViewV2.showTorch();
        }
    }

    public void hideTorch() {
        // While the camera state is OPEN the button is left as it is, so hiding only resets it in
        // other camera states.
        if (mCameraInfo.getCameraState().getValue().equals(CameraState.Type.OPEN)) {
            return;
        }
        if (torchViewV2 != null) {
            torchViewV2.resetState();
        }
    }
}
