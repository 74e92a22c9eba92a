/*
 * Draws a discrete slider: a 50dp gradient bar with 13 tick marks and, centred over it, a 60x42dp
 * text indicator that slides sideways to show the current step and its tip. Steps run from 0 to
 * mMax. onLayout derives a side margin from the indicator width and a pixel width per step. Touch
 * events map the finger's x to the nearest step: a drag past the touch slop follows the finger,
 * and a tap jumps there with animation. Every step change, from touch or setProgress, goes through
 * moveToProgress, which clamps, relabels, moves the indicator and notifies the listener. setMax
 * must give at least 1 before the first layout, because onLayout divides by it.
 */
package com.alrivik.feature.quarkchoice.fontsetting;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;
import com.alrivik.ui.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UI4TipTextSeekBar extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    private BarBackgroundView mBar = null;
    private TextView mIndicator = null;
    /**
     * Highest step index; 0 until setMax is called.
     */
    private int mMax = 0;
    /**
     * Pixels between neighbouring step centres; 0 until the first layout.
     */
    private int mUnit = 0;
    private int mProgress = 0;
    /**
     * True once the current gesture passes the touch slop; stays true until the next ACTION_DOWN.
     */
    private boolean mHasMove;
    private float mDownX = 0;
    private int mTouchSlop;
    private IFontSeekBarChangedListener mBarChangeListener = null;
    /**
     * Indicator width plus 8dp; half of it is the x of step 0's centre, so the indicator never
     * runs past the bar ends.
     */
    private int mMarginGap = 0;
    private String[] mFontSizeTips;

    static {
        ReportUtil.addClassCallTime(1194152401);
    }

    public UI4TipTextSeekBar(Context context) {
        super(context);
        initDimes();
        initViews();
        onThemeChanged();
    }

    private void initDimes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        final int contentBarHeight = 50;

        final int indicatorWidth = 60;
        final int indicatorHeight = 42;
        final int indicatorPadding = 9;

        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        RelativeLayout layout = new RelativeLayout(getContext());
        mBar = new BarBackgroundView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResHelper.dpToPxInt(contentBarHeight));
        // Bar and indicator are both centred, so a translationX of 0 puts the indicator in the
        // middle of the bar.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(mBar, params);

        mIndicator = new TextView(getContext());
        mIndicator.setSingleLine();
        mIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.getDimension(R.dimen.font_size_setting_default_size));
        int indicatorPaddingPx = ResHelper.dpToPx(getContext(), indicatorPadding);
        mIndicator.setPadding(indicatorPaddingPx, 0, indicatorPaddingPx, 0);
        mIndicator.setGravity(Gravity.CENTER);
        params = new RelativeLayout.LayoutParams(ResHelper.dpToPxInt(indicatorWidth), ResHelper.dpToPxInt(indicatorHeight));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(mIndicator, params);

        FrameLayout.LayoutParams fParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResHelper.dpToPx(getContext(), contentBarHeight));
        this.addView(layout, fParams);
    }

    private int findNearProgress(float x) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this, x});
        }
        float tempX = x;
        // Clamps x between step 0's centre and the last step's centre before matching.
        final int totalPositionWith = mMarginGap / 2 + mMax * mUnit;
        if (tempX < mMarginGap / 2) {
            tempX = mMarginGap / 2;
        } else if (tempX > totalPositionWith) {
            tempX = totalPositionWith;
        }
        for (int i = 0; i <= mMax; i++) {
            // Example: gap 80, unit 100: centres are 40, 140, 240..., and x = 260 is 20 from 240,
            // under 50, so step 2. At an exact midpoint such as x = 190, no step is strictly
            // closer than unit / 2, and the current progress is returned; with mUnit 0 that
            // happens for any x.
            if (Math.abs((i * mUnit + mMarginGap / 2) - tempX) < mUnit / 2) {
                return i;
            }
        }
        return mProgress;
    }

    private void moveIndicatorToRightPos(boolean anim) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, anim});
            return;
        }
        if (getWidth() > 0) {
            // Translation is measured from the centre: step 0 maps to -(width - gap) / 2 and step
            // mMax to about +(width - gap) / 2.
            float x = (mUnit * mProgress) - (getMeasuredWidth() - mMarginGap) / 2;
            int dividingX = -(getMeasuredWidth() - mMarginGap) / 2 + 1;
            // Keeps x strictly inside those half-widths. Example: width 480, gap 80: dividingX =
            // -199, so step 0's -200 becomes -199.
            x = Math.max(dividingX, Math.min(-dividingX, x));
            if (x != mIndicator.getTranslationX()) {
                if (anim) {
                    // Cancels a running slide so the new target replaces it rather than queueing.
                    mIndicator.animate().cancel();
                    mIndicator.animate().translationX(x).setDuration(100)
                            .setInterpolator(new DecelerateInterpolator()).start();
                } else {
                    mIndicator.setTranslationX(x);
                }
            }
        }
    }

    private void moveToProgress(int value, boolean isByUser, boolean anim) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, value, isByUser, anim});
            return;
        }
        // Out-of-range values are clamped to 0..mMax before they are used as an index.
        if (value < 0) value = 0;
        else if (value > mMax) value = mMax;
        // Text changes when the step changes, or on any user move. A programmatic call to the
        // current step leaves the text alone once some text is shown.
        if (value != mProgress || isByUser || mIndicator.getText().length() == 0) {
            if (mFontSizeTips != null && value >= 0 && value < mFontSizeTips.length) {
                setText(mFontSizeTips[value]);
            }
        }
        // Stored after the text check, which compares against the previous step.
        mProgress = value;
        moveIndicatorToRightPos(anim);
        if (mBarChangeListener != null) {
            // Sent on every call, even when the step did not change.
            mBarChangeListener.onProgressChanged(mProgress, isByUser);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mMarginGap = mIndicator.getMeasuredWidth() + ResHelper.dpToPxInt(8);
        // Integer division. Example: width 480, gap 80, mMax 4 gives 100 px per step. mUnit is
        // recomputed only here, so a later setMax takes effect at the next layout.
        mUnit = (getMeasuredWidth() - mMarginGap) / mMax;
        moveIndicatorToRightPos(false);
    }

    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        final int indicatorBgCornersArc = 8;

        // Rebuilt on each theme change so the indicator picks up the current colours.
        RoundRectDrawable drawable = new RoundRectDrawable(ResHelper.dpToPx(getContext(), indicatorBgCornersArc),
                ResHelper.getColor("default_background_white"));
        mIndicator.setBackgroundDrawable(drawable);
        mIndicator.setTextColor(ResHelper.getColor("default_maintext_gray"));
        mBar.onThemeChange();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mHasMove = false;
                if (mBarChangeListener != null) {
                    mBarChangeListener.onStartTrackingTouch();
                }
                break;

            // A cancelled gesture only ends tracking, without jumping to a step.
            case MotionEvent.ACTION_CANCEL:
                if (mBarChangeListener != null) {
                    mBarChangeListener.onStopTrackingTouch();
                }
                break;

            case MotionEvent.ACTION_UP:
                // A tap without dragging jumps to the nearest step with animation
                if (!mHasMove) {
                    int destProgress = findNearProgress(x);
                    moveToProgress(destProgress, true, true);
                }
                if (mBarChangeListener != null) {
                    mBarChangeListener.onStopTrackingTouch();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Once past the slop, every later move event remaps x, even when the finger
                // returns within the slop.
                if ((int) Math.abs(x - mDownX) > mTouchSlop || mHasMove) {
                    mHasMove = true;
                    // Before layout mUnit is 0 and every x would map back to the current step, so
                    // moves are ignored.
                    if (mUnit != 0) {
                        int destProgress = findNearProgress(x);
                        moveToProgress(destProgress, true, false);
                    }
                    break;
                }
        }
        // Returning true for every event keeps the whole gesture on this view.
        return true;
    }

    public void setBarChangeListener(IFontSeekBarChangedListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, listener});
            return;
        }
        mBarChangeListener = listener;
    }

    public void setFontSizeTips(String[] mFontSizeTips) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, mFontSizeTips});
            return;
        }
        this.mFontSizeTips = mFontSizeTips;
    }

    public void setMax(int max) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, max});
            return;
        }
        mMax = max;
    }

    public void setProgress(int progress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, progress});
            return;
        }
        // Programmatic: no animation, and the listener sees changedByUser false.
        moveToProgress(progress, false, false);
    }

    public void setText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, text});
            return;
        }
        mIndicator.setText(text);
    }

    /**
     * Order per gesture: onStartTrackingTouch on down, onProgressChanged for each step update, and
     * onStopTrackingTouch on up or cancel. setProgress also calls onProgressChanged, outside any
     * gesture.
     */
    public static interface IFontSeekBarChangedListener {
        void onStartTrackingTouch();

        void onProgressChanged(int progress, boolean changedByUser);

        void onStopTrackingTouch();
    }

    /**
     * Gradient background with a fixed number of evenly spaced 1x16dp ticks. The tick count does
     * not follow the slider's step count.
     */
    public static class BarBackgroundView extends FrameLayout {
        private static transient ISurgeon $surgeonFlag;
        private static final int SCALE_COUNT = 13;
        private List<View> mScaleView = new ArrayList<>();
        private int mGap = 0;

        static {
            ReportUtil.addClassCallTime(340341350);
        }

        public BarBackgroundView(Context context) {
            super(context);
            final int gradientWidth = 1;
            final int gradientHeight = 16;

            for (int i = 0; i < SCALE_COUNT; i++) {
                View v = new View(context);
                addView(v, new FrameLayout.LayoutParams(
                        ResHelper.dpToPxInt(gradientWidth),
                        ResHelper.dpToPxInt(gradientHeight)));
                mScaleView.add(v);
            }
            onThemeChange();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Top offset that centres each tick vertically.
            final int dj = (getMeasuredHeight() - mScaleView.get(0).getMeasuredHeight()) / 2;
            int startx = 0;
            int endy = dj + mScaleView.get(0).getMeasuredHeight();
            for (View v : mScaleView) {
                // Each tick starts mGap past the previous tick's right edge, leaving a gap before
                // the first tick.
                v.layout(startx + mGap, dj, startx + mGap + v.getMeasuredWidth(), endy);
                startx = v.getRight();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Spreads the width left after the ticks over SCALE_COUNT + 1 gaps. Example: width
            // 480, ticks 3px wide: (480 - 39) / 14 = 31 px per gap.
            mGap = (getMeasuredWidth() - mScaleView.get(0).getMeasuredWidth() * SCALE_COUNT) / (SCALE_COUNT + 1);
        }

        public void onThemeChange() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            final int gradientBgCornersArc = 12;
            int cornerRadius = ResHelper.dpToPx(getContext(), gradientBgCornersArc);
            // Left-to-right gradient with 12dp rounded corners; the ticks are then recoloured to
            // match the theme.
            final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{
                            ResHelper.getColor("default_frame_gray"),
                            ResHelper.getColor("default_bubble")
                    });
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setCornerRadius(cornerRadius);
            setBackgroundDrawable(gradientDrawable);
            for (View v : mScaleView) {
                v.setBackgroundColor(ResHelper.getColor("default_background_white"));
            }
        }
    }
}
