/*
 * Stacks the layers of a 60dp-wide float ball. The bottom layer is an invisible 60 by 60dp rounded
 * background. Above it sit a 50dp rounded ball background with an invisible mask over it, the cast
 * ball 18dp from the top, and a close icon 18dp from the bottom, hidden at zero alpha and zero
 * scale. onThemeChanged paints the three rounded layers and the close icon, then refreshes the
 * inner ball. Several layers start at alpha or scale zero, so they show only once something else
 * changes those values.
 */
package com.alrivik.feature.video.proj.flutter.floatball;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;

public class CastFloatBallWrapper extends FrameLayout {
    private View mBgView;
    private FrameLayout mBallBg;
    private View mBallBgMask;
    private CastFloatBall mBall;
    private ImageView mClose;
    /**
     * Both sizes are computed by field initializers, which run before the constructor body calls
     * initViews.
     */
    private int mMinHeight = ResHelper.dpToPxI(60f);
    private int mWidth = ResHelper.dpToPxI(60f);

    public CastFloatBallWrapper(@NonNull Context context) {
        super(context);
        initViews();
        onThemeChanged();
    }

    private void initViews() {
        mBgView = new View(getContext());
        mBgView.setAlpha(0);
        LayoutParams bgViewLp = new LayoutParams(mWidth, mMinHeight);
        addView(mBgView, bgViewLp);

        mBallBg = new FrameLayout(getContext());
        // A 50dp box plus 5dp margins on each side fills the 60dp width and the 60dp minimum
        // height exactly.
        LayoutParams ballLp = new LayoutParams(ResHelper.dpToPxI(50), ResHelper.dpToPxI(50));
        int margin = ResHelper.dpToPxI(5);
        ballLp.setMargins(margin, margin, margin, margin);
        addView(mBallBg, ballLp);
        mBallBgMask = new View(getContext());
        mBallBgMask.setAlpha(0);
        // Added without params, so it gets FrameLayout's default match-parent size and covers the
        // whole ball background.
        mBallBg.addView(mBallBgMask);

        mBall = new CastFloatBall(getContext());
        int ballSize = ResHelper.dpToPxI(24f);
        LayoutParams lp = new LayoutParams(ballSize, ballSize);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // An 18dp top margin plus the 24dp ball puts the ball between 18dp and 42dp, which centers
        // it within the 60dp minimum height.
        lp.topMargin = ResHelper.dpToPxI(18f);
        addView(mBall, lp);

        mClose = new ImageView(getContext());
        mClose.setAlpha(0);
        mClose.setScaleX(0);
        mClose.setScaleY(0);
        int closeSize = ResHelper.dpToPxI(24f);
        // A new params object is made here, and mBall keeps the one already passed to addView.
        lp = new LayoutParams(closeSize, closeSize);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = ResHelper.dpToPxI(18f);
        addView(mClose, lp);
    }

    public void onThemeChanged() {
        // 30dp is half of the 60dp width and minimum height of mBgView. The 50dp ball background
        // and its mask use the same radius.
        int radius = ResHelper.dpToPxI(30);
        RoundRectDrawable drawable = new RoundRectDrawable(radius, ResHelper.getColor("cast_bubble_color"));
        mBgView.setBackgroundDrawable(drawable);
        drawable = new RoundRectDrawable(radius, ResHelper.getColor("cast_text_black"));
        mBallBg.setBackgroundDrawable(drawable);
        drawable = new RoundRectDrawable(radius, ResHelper.getColor("audio_float_red"));
        mBallBgMask.setBackgroundDrawable(drawable);

        mClose.setImageDrawable(ResHelper.getDrawable("audio_close.png"));
        mClose.setColorFilter(ResHelper.getColor("default_iconcolor"));
        // Delegates to the inner ball so that one theme call refreshes the whole stack.
        mBall.onThemeChanged();
    }
}
