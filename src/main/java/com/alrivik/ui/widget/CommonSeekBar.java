/*
 * Draws a horizontal seek bar as a FrameLayout: a RelativeLayout holds a rounded background track
 * with a RoundRectBar fill on top, and an ImageView indicator is moved over them with setX. Touch
 * input, setProgress, and size or max changes all end in moveToProgress. That method clamps the
 * value, places the indicator at mUnit pixels per step, sets the fill fraction and reports to the
 * ISeekBarChangedListener. mUnit depends on the laid-out width, so positions only mean something
 * after onSizeChanged, when calculateUnit replays the stored progress. Many methods first ask
 * InstrumentAPI whether the static $surgeonFlag hook supports their key; if it does, they hand the
 * call to surgeon$dispatch and skip their own body.
 */
package com.alrivik.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;

/**
 * ClassName:CommonSeekBar
 */
public class CommonSeekBar extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds the background track and the fill, inset from both sides by the margins set in
     * initViews.
     */
    private RelativeLayout mBarContainer;
    /**
     * Background track whose rounded drawable is rebuilt in onThemeChanged.
     */
    private ImageView mBar;

    /** 进度条 */
    private RoundRectBar mProgressBar;

    /** 滑条长度 */
    private int mBarWidth;

    /** 滑条高度 */
    private int mBarHeight;
    /** 滑条斗高度 */
    private int mIndicatorHeight;
    /** 滑条斗长度 */
    private int mIndicatorWidth;

    /**
     * Subtracted from the indicator width before halving it into the track's side margins: (17 dp
     * − 5 dp) / 2 gives about 6 dp per side, rounded down in pixels.
     */
    private int mIndicatorPadding;

    /** 滑动指标 */
    private ImageView mIndicator;

    private int mMax;
    /**
     * Pixels per progress step, (view width − indicator width) / max; stays 0 until calculateUnit
     * sees a positive width and max.
     */
    private float mUnit;
    private int mProgress;
    /** 按下时的 progress 用于优化滑动 */
    private int mDownProgress;
    /**
     * X of the last ACTION_DOWN, used both as the drag origin and as the tap position.
     */
    private float mDownX;

    /**
     * Mirrors setEnabled; when false, onTouchEvent falls through to the default View handling.
     */
    private boolean mEnable;

    /** 进度变化监听器 */
    private ISeekBarChangedListener mBarChangeListener;

    /** 是否响应移动事件 */
    private boolean mCanMove;

    /** 进度条背景色 */
    private int mProgressBarBgColor;
    /** 进度条颜色 */
    private int mMainColor;
    /** 滑动指标填充色 */
    private int mIndicatorRingColor;
    /** 快进快退时需要纠正最大进度 */
    private boolean mNeedAdjustMaxProgress;

    /* 默认最大进度 */
    public static final int DEFAULT_MAX = 100;

    static {
        ReportUtil.addClassCallTime(1551791667);
    }

    public CommonSeekBar(Context context) {
        this(context, true);
    }

    /**
     * canMove picks the touch mode used in onTouchEvent; it is assigned last, after the shared
     * defaults have set mCanMove to true.
     */
    public CommonSeekBar(Context context, boolean canMove) {
        super(context);

        mBarContainer = null;

        mBar = null;

        mProgressBar = null;

        mBarWidth = 0;
        mBarHeight = 0;

        mIndicatorHeight = 0;

        mIndicatorWidth = 0;
        mIndicatorPadding = ResHelper.dpToPxInt(5);

        mIndicator = null;

        mMax = DEFAULT_MAX;
        mUnit = 0;
        mProgress = 0;
        mDownProgress = 0;
        mDownX = 0;

        mEnable = true;

        mBarChangeListener = null;

        mCanMove = true;

        mProgressBarBgColor = 0x19000000;
        mMainColor = ResHelper.getColor("default_purpleblue");
        mIndicatorRingColor = 0xFFFFFFFF;
        mNeedAdjustMaxProgress = true;

        // initDimes must run first because initViews sizes the container and indicator from the
        // indicator dimensions, and onThemeChanged needs the views that initViews creates.
        initDimes();
        initViews();
        onThemeChanged();

        mCanMove = canMove;
    }

    /**
     * Layout-inflation constructor: same defaults as the code-built one, with drag mode left on;
     * attrs is only passed to FrameLayout.
     */
    public CommonSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mBarContainer = null;

        // 滑动条
        mBar = null;

        mProgressBar = null;

        // 滑动条长度
        mBarWidth = 0;
        mBarHeight = 0;

        // 指示标高度
        mIndicatorHeight = 0;

        // 指示标宽度
        mIndicatorWidth = 0;
        mIndicatorPadding = ResHelper.dpToPxInt(5);

        // 指示标
        mIndicator = null;

        // 进度
        mMax = DEFAULT_MAX;
        mUnit = 0;
        mProgress = 0;
        mDownProgress = 0;
        mDownX = 0;

        // 可用
        mEnable = true;

        // 监听器
        mBarChangeListener = null;

        // 是否响应touch事件
        mCanMove = true;

        mProgressBarBgColor = 0x19000000;
        mMainColor = ResHelper.getColor("default_purpleblue");
        mIndicatorRingColor = 0xFFFFFFFF;

        // 快进快退时需要纠正最大进度
        mNeedAdjustMaxProgress = true;

        initDimes();
        initViews();

        onThemeChanged();
    }

    private void initDimes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Indicator is a 17 dp square; its width sets the track margins and is removed from the
        // usable travel in calculateUnit.
        mIndicatorHeight = mIndicatorWidth = ResHelper.dpToPxInt(17);
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        // Track thickness; onThemeChanged derives the corner radius from it.
        mBarHeight = ResHelper.dpToPxInt(3);

        mBarContainer = new RelativeLayout(getContext());

        mBar = new ImageView(getContext());
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBarHeight);
        barParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mBarContainer.addView(mBar, barParams);

        // Added after the background so the fill draws over it; both share the same height and
        // vertical centering.
        mProgressBar = new RoundRectBar(getContext());
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBarHeight);
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mBarContainer.addView(mProgressBar, progressParams);


        // The container is as tall as the indicator and vertically centered, so the thin track
        // lines up with the indicator's middle.
        LayoutParams barContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorHeight);
        barContainerParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        barContainerParams.leftMargin = (mIndicatorWidth - mIndicatorPadding ) / 2;
        barContainerParams.rightMargin = (mIndicatorWidth - mIndicatorPadding ) / 2;
        addView(mBarContainer, barContainerParams);

        // Added last so it draws above the track; it has no horizontal gravity, so its horizontal
        // position comes only from setX in moveToProgress.
        mIndicator = new ImageView(getContext());
        LayoutParams indicatorParams = new LayoutParams(mIndicatorWidth, mIndicatorHeight);
        indicatorParams.gravity = Gravity.CENTER_VERTICAL;
        addView(mIndicator, indicatorParams);
    }

    private void calculateUnit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Skipped when width or max is 0 or negative, which avoids dividing by zero and leaves the
        // previous mUnit in place.
        if (mBarWidth > 0 && mMax > 0) {
            // Travel excludes one indicator width so that at max the indicator's right edge meets
            // the view's right edge; e.g. width 1017 px, indicator 17 px and max 100 give 10 px
            // per step.
            mUnit = (mBarWidth - mIndicatorWidth) / (float)mMax;
            // 按新的单位长度重新定位
            setProgress(mProgress);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The whole view width, margins included, is the span the indicator moves over.
        mBarWidth = w;
        calculateUnit();
    }

    @Override
    public void setEnabled(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, enabled});
            return;
        }
        super.setEnabled(enabled);
        mEnable = enabled;
    }

    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }

        // Rebuilds every drawable from the current height and colors, which is how setBarHeight
        // and setColors apply their changes; the radius uses integer division, so a 9 px bar gets
        // 4 px corners.
        int radius = mBarHeight/2;
        RoundRectDrawable barDrawable = new RoundRectDrawable(radius, mProgressBarBgColor);
        mBar.setBackgroundDrawable(barDrawable);

        mProgressBar.setColor(mMainColor);


        int ringWidth = ResHelper.dpToPxInt(4);
        // The indicator gets a 4 dp ring width, with both mIndicatorRingColor and mMainColor
        // passed to RingDrawable.
        RingDrawable indicatorDrawable = new RingDrawable(ringWidth, mIndicatorRingColor, mMainColor);
        mIndicator.setImageDrawable(indicatorDrawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 不可用则交给系统处理
        if (!mEnable) {
            return super.onTouchEvent(event);
        }

        // getAction is used unmasked, so pointer actions that carry an index in the upper bits
        // fall to the default branches.
        int action = event.getAction();
        float x = event.getX();
        // Drag mode: DOWN records the origin and starts tracking, MOVE follows the finger, and UP
        // or CANCEL may jump as a tap and then stops tracking.
        if(mCanMove) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = x;
                    mDownProgress = mProgress;
                    if (null != mBarChangeListener) {
                        mBarChangeListener.onStartTrackingTouch();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 视为点击：跳到点击位置
                    if (Math.abs(x - mDownX) <= 10) {
                        // Up to 10 px of movement counts as a tap; the gap between the touch and
                        // the indicator's left edge becomes steps, e.g. mUnit 10 with the
                        // indicator at 200 (progress 20) and a tap at 255 gives 20 + 5, the 5.5
                        // being truncated.
                        float startX = mIndicator.getX();
                        moveToProgress(mDownProgress + (int) ((mDownX - startX) / mUnit), true);
                    }

                    if (null != mBarChangeListener) {
                        mBarChangeListener.onStopTrackingTouch();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Total finger travel since DOWN, divided by mUnit and truncated toward zero,
                    // is added to the progress at DOWN; e.g. mUnit 10 px and 37 px to the right
                    // from progress 20 gives 23.
                    moveToProgress(mDownProgress + (int) ((x - mDownX) / mUnit), true);
                    break;

                default:
                    break;
            }
        }else{
            // Tap-only mode ignores MOVE and reports start, the optional jump and stop all
            // together at UP or CANCEL.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = x;
                    mDownProgress = mProgress;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (null != mBarChangeListener) {
                        mBarChangeListener.onStartTrackingTouch();
                    }

                    // 视为点击：跳到点击位置
                    if (Math.abs(x - mDownX) <= 10) {
                        float startX = mIndicator.getX();
                        moveToProgress(mDownProgress + (int) ((mDownX - startX) / mUnit), true);
                    }

                    if (null != mBarChangeListener) {
                        mBarChangeListener.onStopTrackingTouch();
                    }
                    break;

                default:
                    break;
            }
        }

        // Consumes every event while enabled so the rest of the gesture keeps arriving here.
        return true;
    }

    private void moveToProgress(int progress, boolean user) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, progress, user});
            return;
        }

        // 校正Progress
        mProgress = progress;
        // Clamps to 0..max; above max, a touch-driven value ends at max − 1 when
        // mNeedAdjustMaxProgress is set, e.g. max 100 and a drag to 105 give 99, while
        // setProgress(105) gives 100 and an exact 100 is kept either way.
        if (mProgress < 0) {
            mProgress = 0;
        } else if (mProgress > mMax) {
            mProgress = mMax;
            if (user && mNeedAdjustMaxProgress) {
                mProgress--;
            }
        }

        // Indicator left edge = mUnit × progress, truncated to whole pixels; with mUnit still 0
        // before layout, it stays at 0.
        int x = (int) (mUnit * mProgress);
        mIndicator.setX(x);

        // 设置progress
        mProgressBar.setProgress((float)mProgress / (float)mMax);

        // Fires on every call, repeats of the same value and repositioning from calculateUnit
        // included, with user false for programmatic calls.
        if (null != mBarChangeListener) {
            mBarChangeListener.onProgressChanged(mProgress, user);
        }
    }

    public void setMax(int max) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, max});
            return;
        }

        // Recomputes the step size and re-applies the current progress, clamping it to the new
        // max, but only once the view has a width.
        mMax = max;
        calculateUnit();
    }

    public int getMax() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this});
        }

        return mMax;
    }

    public void setProgress(int progress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, progress});
            return;
        }

        // Programmatic changes pass user false, so the max − 1 adjustment never applies here.
        moveToProgress(progress, false);
    }

    public int getProgress() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this});
        }

        return mProgress;
    }

    public void setNeedAdjustMaxProgress(boolean needAdjustMaxProgress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, needAdjustMaxProgress});
            return;
        }

        // Only affects later touch-driven moves past max; the current progress is not re-clamped.
        mNeedAdjustMaxProgress = needAdjustMaxProgress;
    }

    public void setBarChangeListener(ISeekBarChangedListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, listener});
            return;
        }

        // Replaces any previous listener; null silences every callback, since each call site
        // checks for it.
        mBarChangeListener = listener;
    }

    public void setBarHeight(int barHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, barHeight});
            return;
        }

        // Writes the new height into both children's existing layout params, then rebuilds the
        // drawables so the corner radius follows.
        mBarHeight = barHeight;
        mBar.getLayoutParams().height = mBarHeight;
        mProgressBar.getLayoutParams().height = mBarHeight;

        onThemeChanged();
    }

    public void setColors(int mainColor, int indicatorRingColor, int barColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, mainColor, indicatorRingColor, barColor});
            return;
        }

        mMainColor = mainColor;
        mIndicatorRingColor = indicatorRingColor;
        mProgressBarBgColor = barColor;

        // onThemeChanged only changes the fill's paint color, so the fill is invalidated here to
        // repaint with it.
        onThemeChanged();
        mProgressBar.invalidate();
    }

    /**
     * progress arrives already clamped; user is true only for touch-driven moves.
     */
    public interface ISeekBarChangedListener {
        void onProgressChanged(int progress, boolean user);

        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }

    /**
     * Fills the left part of the track with a rounded rectangle whose width is the given fraction
     * of the view width.
     */
    public static class RoundRectBar extends View {
        private static transient ISurgeon $surgeonFlag;
        private int mColor;
        /**
         * Fraction to fill; values above 1 are clamped to 1 when drawn.
         */
        private float mProgress;
        private RectF mRectF;
        private Paint mPaint;

        static {
            ReportUtil.addClassCallTime(147286875);
        }

        public RoundRectBar(Context context) {
            super(context);

            mColor = ResHelper.getColor("default_purpleblue");
            mProgress = 0;
            mRectF = new RectF();
            mPaint = new Paint();


            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
            mPaint.setColor(mColor);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn at 0 or below, leaving only the background track visible.
            if (mProgress <= 0) {
                return;
            }

            if (mProgress > 1) {
                mProgress = 1;
            }

            // E.g. 300 px wide at 0.4 gives a 120 px fill; radii of half the height make the ends
            // round.
            int width = (int)(getMeasuredWidth() * mProgress);
            int height = getMeasuredHeight();

            mRectF.set(0, 0, width, height);
            canvas.drawRoundRect(mRectF, height/2, height/2, mPaint);
        }

        public void setColor(int color) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, color});
                return;
            }

            mColor = color;
            // Does not invalidate; the caller must repaint, as setColors does.
            mPaint.setColor(mColor);
        }

        public void setProgress(float progress) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, progress});
                return;
            }

            mProgress = progress;
            // Invalidates so the new fill width is drawn on the next frame.
            invalidate();
        }
    }
}
