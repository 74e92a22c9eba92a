/*
 * Shows a scan ray image that sweeps down this FrameLayout in an endless loop. The constructor
 * adds one full-width ImageView with the ray drawable and keeps it hidden until
 * startScaleAnimation makes it and this view visible. A start needs a laid-out view with positive
 * height, and it runs a 4-second, linear, infinitely repeating Animation that moves and fades the
 * image directly. isAnimated ties the entry points together: a start sets it, and
 * stopScaleAnimation or a detach clears it so a later start can run.
 */
package com.aliyun.tongyi.qrcode.scan.widget.v2ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 加载背景 + 动画
 */
public class V2ScanRayView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "V2ScanRayView";
    private ImageView mAnimationView;
    private Animation scanAnimator;
    private boolean isAnimated = false;

    static {
        ReportUtil.addClassCallTime(890689201);
    }

    public V2ScanRayView(Context context) {
        this(context, null);
    }

    public V2ScanRayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mAnimationView = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mAnimationView.setScaleType(ImageView.ScaleType.FIT_XY);
        mAnimationView.setBackgroundResource(R.drawable.ic_scan_ray);
        mAnimationView.setVisibility(View.INVISIBLE);
        addView(mAnimationView, params);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // isAnimated is reset here so that startScaleAnimation can start the animation again after a
        // reattach.
        if (scanAnimator != null) {
            mAnimationView.clearAnimation();
        }
        isAnimated = false;
    }

    public void startScaleAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        // When the ISurgeon in $surgeonFlag supports key "1", the call goes to it with this view
        // and the body below is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Returns before isAnimated is set, so a call made before layout does not block a later
        // one.
        if (getHeight() <= 0){
            return;
        }

        // Stops a second call from stacking another animation. stopScaleAnimation and a detach from
        // the window clear this flag.
        if (isAnimated) {
            return;
        }
        isAnimated = true;

        int cornerWidth = getResources().getDimensionPixelSize(R.dimen.scan_window_corner_width);
        setVisibility(View.VISIBLE);
        mAnimationView.setVisibility(View.VISIBLE);

        scanAnimator = new Animation() {
            private static transient ISurgeon $surgeonFlag;

            static {
                ReportUtil.addClassCallTime(824050561);
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, interpolatedTime, t});
                    return;
                }
                // 前 20% 淡入，后 20% 淡出
                if (interpolatedTime <= 0.2){
                    mAnimationView.setAlpha((float) (interpolatedTime / 0.2));
                }

                // The top edge goes from cornerWidth / 2 (integer division) to that plus
                // getHeight() - cornerWidth - image height; with cornerWidth 20, view 500 and
                // image 60 it is 10 + 420 * t, so 10, 220 and 430 at t = 0, 0.5 and 1.
                float translateY = cornerWidth / 2 + (getHeight() - cornerWidth - mAnimationView.getHeight()) * interpolatedTime;
                mAnimationView.setTranslationY(translateY);

                // t = 0.9 gives alpha (1 - 0.9) / 0.2 = 0.5, as t = 0.1 did on the way in; between
                // 0.2 and 0.8 alpha is not set and keeps its last value.
                if (interpolatedTime >= 0.8){
                    mAnimationView.setAlpha((float) ((1.0f - interpolatedTime) / 0.2));
                }
            }
        };
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.setRepeatCount(Animation.INFINITE);
        scanAnimator.setDuration(4000);
        mAnimationView.startAnimation(scanAnimator);
    }

    public void stopScaleAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        // Only the image is hidden; the visibility that a start set on this view stays as it was.
        mAnimationView.clearAnimation();
        mAnimationView.setVisibility(View.INVISIBLE);
        isAnimated = false;
    }
}
