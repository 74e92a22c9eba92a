/*
 * Wraps a SniffFloatBall with a numeric badge in its top-right corner, over a background that the
 * caller supplies. The constructor builds both children, then onThemeChanged styles the badge,
 * refreshes the ball and applies the background, and the same method runs again on each theme
 * change. show and hide toggle the whole wrapper, and show also replays the ball animation.
 * setCount, setFloatBallStyle and setBallSize pass their values on to the badge or the ball.
 */
package com.alrivik.feature.clouddrive.sniffer.floatball;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;

/**
 * 动画+数字
 */
public class SniffFloatBallWrapper extends FrameLayout {

    private SniffFloatBall mBall;
    private TextView mCountText;

    /**
     * Kept so each onThemeChanged call can reapply it as the background; the wrapper never
     * recolors it.
     */
    private final Drawable mBgDrawable;

    public SniffFloatBallWrapper(@NonNull Context context, Drawable bgDrawable) {
        super(context);
        mBgDrawable = bgDrawable;
        initViews();
        onThemeChanged();
    }

    private void initViews() {
        mBall = new SniffFloatBall(getContext());
        // Starts at 24 dp to match the inner Lottie view; setBallSize changes both together.
        FrameLayout.LayoutParams ballLayoutParams = new FrameLayout.LayoutParams(ResHelper.dpToPx(24), ResHelper.dpToPx(24));
        ballLayoutParams.gravity = Gravity.CENTER;
        addView(mBall, ballLayoutParams);

        mCountText = new TextView(getContext());
        // Fixed 16 dp height with a 16 dp minimum width, so a one-digit count gives a square badge
        // and longer counts widen it.
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResHelper.dpToPx(16));
        mCountText.setMinWidth(ResHelper.dpToPx(16));
        mCountText.setText("0");
        mCountText.setGravity(Gravity.CENTER);
        textLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Both margins are 16 dp in from the top-right corner; SniffFloatBar zeroes them for its
        // embedded wrapper.
        textLayoutParams.topMargin = textLayoutParams.rightMargin = ResHelper.dpToPx(16f);
        addView(mCountText, textLayoutParams);
    }

    public SniffFloatBall getBall() {
        return mBall;
    }

    public TextView getCountText() {
        return mCountText;
    }

    public void hide() {
        setVisibility(GONE);
    }

    /***
     * 主题变化
     */
    public void onThemeChanged() {
        // The dp value is converted to px and set in pixel units, so the badge text does not
        // follow the user's font-size setting.
        mCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(10));
        mCountText.setTextColor(ResHelper.getColor("default_maintext_white"));
        mCountText.setBackgroundDrawable(new RoundRectDrawable(ResHelper.dpToPx(4), ResHelper.getColor("default_warning")));
        mBall.onThemeChanged();
        setBackground(mBgDrawable);
    }

    public void setBallSize(int size) {
        // The casts rely on the ball and its anim view both sitting in FrameLayouts, as the two
        // initViews methods arrange. Both must be resized, or the 24 dp anim view would stay small
        // inside a larger ball.
        FrameLayout.LayoutParams ballLayoutParams = (LayoutParams) mBall.getLayoutParams();
        ballLayoutParams.width = size;
        ballLayoutParams.height = size;
        mBall.setLayoutParams(ballLayoutParams);
        View animView = mBall.getAnimView();
        FrameLayout.LayoutParams animViewLayoutParams = (LayoutParams) animView.getLayoutParams();
        animViewLayoutParams.width = size;
        animViewLayoutParams.height = size;
        animView.setLayoutParams(animViewLayoutParams);
    }

    public void setCount(int count) {
        mCountText.setText(String.valueOf(count));
    }

    public void setCountTextVisibility(int visibility) {
        mCountText.setVisibility(visibility);
    }

    public void setFloatBallStyle(SniffFloatBall.BallStyle style) {
        mBall.setFloatBallStyle(style);
    }

    public void show() {
        setVisibility(VISIBLE);
        mBall.show();
    }
}
