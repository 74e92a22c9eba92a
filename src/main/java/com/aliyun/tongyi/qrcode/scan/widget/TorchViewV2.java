/*
 * A vertical layout, centred horizontally, that shows a torch icon and passes taps on to a
 * listener. It does not switch the torch itself. A click only calls
 * OnTorchClickListener.onTorchStateSwitch, and the owner must then call showTorchState so the icon
 * matches the new state. Visibility is set from outside: showTorch reveals the view only when
 * CompatibleConfig accepts the device's manufacturer and model, and resetState hides it again.
 */
package com.aliyun.tongyi.qrcode.scan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.qrcode.scan.compatible.CompatibleConfig;

/**
 * 闪光灯View
 *
 */

public class TorchViewV2 extends LinearLayout implements View.OnClickListener {
    private ImageView torchIv;
    private CompatibleConfig compatibleConfig;

    private OnTorchClickListener onTorchClickListener;

    public TorchViewV2(Context context) {
        this(context, null);
    }


    public TorchViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setOnClickListener(this);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // init runs inside the constructor, so torchIv is already bound from torch_layout_v2
        // before any caller can reach showTorchState.
        init();
    }

    private void init() {
        compatibleConfig = new CompatibleConfig();
        LayoutInflater.from(getContext()).inflate(R.layout.torch_layout_v2, this, true);
        torchIv = (ImageView) findViewById(R.id.torch_image_view);
    }

    /**
     * 有些横屏手机闪光灯不是位于扫描界面，不用显示
     */
    public void showTorch() {
        // When the check fails, the view keeps its current visibility. It stays hidden only if it
        // was hidden already, for example after resetState.
        if (!compatibleConfig.checkSupportTorch(Build.getMANUFACTURER(), Build.getMODEL())) {
            return;
        }
        setVisibility(VISIBLE);
    }

    /**
     * 闪光灯的View变回默认的状态
     */
    public void resetState() {
        // INVISIBLE rather than GONE keeps the view's space in the layout, so nearby views do not
        // move when the torch is hidden.
        setVisibility(INVISIBLE);
    }

    /**
     * 显示闪光灯的状态
     *
     * @param isTorchOn true为闪光灯开的状态，false为闪光灯关的状态
     */
    public void showTorchState(boolean isTorchOn) {
        torchIv.setImageDrawable(ContextCompat.getDrawable(getContext(), isTorchOn ? R.drawable.ic_qr_torch_on : R.drawable.ic_qr_torch_off));
    }

    @Override
    public void onClick(View v) {
        switchTorch();
    }

    /**
     * 切换闪光灯状态（点击事件）
     */
    private void switchTorch() {
        // With no listener set, taps do nothing.
        if (null != onTorchClickListener) {
            onTorchClickListener.onTorchStateSwitch();
        }
    }

    public void setOnTorchClickListener(OnTorchClickListener onTorchClickListener) {
        this.onTorchClickListener = onTorchClickListener;
    }

    public interface OnTorchClickListener {
        void onTorchStateSwitch();
    }
}
