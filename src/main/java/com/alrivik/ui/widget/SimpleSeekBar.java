/*
 * A horizontal slider View whose three theme drawables (track background, filled part and thumb)
 * are fetched from the current Theme in initResource and laid out in onSizeChanged. Whether
 * progress changes programmatically through setProgress or by dragging (onTouchEvent, then
 * trackTouchEvent), setProgress clamps the value, refreshProgress resizes the fill and moves the
 * thumb, and the listener is notified. Most methods first ask InstrumentAPI.support with a string
 * id and, when it answers true, hand the call to surgeon$dispatch and skip their own body. onDraw
 * needs the background and progress drawables to be non-null and to already have bounds.
 */
package com.alrivik.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.alrivik.ui.base.environment.windowmanager.WindowSwipeHelper;

public class SimpleSeekBar extends View implements WindowSwipeHelper.IScrollable {
    /**
     * Checked at the top of most methods; when InstrumentAPI.support accepts it for a method's id,
     * that method's arguments go to surgeon$dispatch and its local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "SimpleSeekBar";

    /**
     * Resource names resolved against the current Theme by initResource; the highlight image is
     * the filled part drawn over the normal track.
     */
    private static final String SLIDER_BACKGROUND_NORMAL_NAME = "brightness_slider.9.png";
    private static final String SLIDER_BACKGROUND_HIGH_LIGHT_NAME = "brightness_slider_hl.9.png";
    private static final String THUMB_NORMAL_NAME = "brightness_knob_normal.png";

    private int mMaxLevel = 100;
    private int mMinLevel = 0;
    /**
     * A value of 0 or less makes onSizeChanged substitute the progress drawable's intrinsic
     * height, and that value is then kept on later size changes.
     */
    private int mProgressHeight = 0;
    /**
     * Pixels the thumb may extend past either side: setThumbPos keeps the thumb's left edge within
     * -mThumbOffset and w + mThumbOffset - thumbWidth.
     */
    protected int mThumbOffset;
    protected int mProgress;

    protected Drawable mProgressDrawable;
    private Drawable mBackgroundDrawable;
    protected Drawable mThumbNormalDrawable;

    private OnSimpleSeekBarChangeListener mListener;

    /**
     * Set only by an ACTION_DOWN inside the thumb bounds and cleared on ACTION_UP or
     * ACTION_CANCEL; ACTION_MOVE events move the progress only while it is true.
     */
    private boolean mIsDragingThumb = false;

    static {
        ReportUtil.addClassCallTime(144246462);
        ReportUtil.addClassCallTime(1265145400);
    }

    public SimpleSeekBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        initResource();
    }

    private void initResource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        // Replaces any drawables installed through setThumb, setProgressDrawable or
        // setBackgroundDrawable; the fresh drawables have no bounds until onSizeChanged lays them
        // out.
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        mThumbNormalDrawable = theme.getDrawable(THUMB_NORMAL_NAME);
        mBackgroundDrawable = theme.getDrawable(SLIDER_BACKGROUND_NORMAL_NAME);
        mProgressDrawable = theme.getDrawable(SLIDER_BACKGROUND_HIGH_LIGHT_NAME);
    }

    public void onThemeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        initResource();
        // Re-running the layout at the current size gives the newly loaded drawables their bounds
        // and thumb position; without it they would draw with the fresh drawables' default bounds.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
    }

    public int getMax() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return mMaxLevel;
    }

    public void setMax(int max) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, max});
            return;
        }
        mMaxLevel = max;
    }

    public void setMin(int min) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, min});
            return;
        }
        mMinLevel = min;
    }

    public int getProgress() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return mProgress;
    }

    public void setProgressHeight(int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, height});
            return;
        }
        mProgressHeight = height;
    }

    public void setOnSeekBarChangeListener(OnSimpleSeekBarChangeListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    public void setProgress(int progress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, progress});
            return;
        }
        // Clamps into [mMinLevel, mMaxLevel]: with min 0 and max 100, 150 becomes 100 and -5
        // becomes 0.
        mProgress = progress >= mMaxLevel ? mMaxLevel : (progress <= mMinLevel ? mMinLevel : progress);
        refreshProgress();
        if (mListener != null) {
            // Fires on every call, including each drag step and calls that leave the value
            // unchanged.
            mListener.onProgressChanged(this, mProgress);
        }
    }

    public Drawable getProgressDrawable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Drawable) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return mProgressDrawable;
    }

    public void setThumb(Drawable thumb) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, thumb});
            return;
        }
        // A null thumb is ignored; otherwise the new thumb takes the old one's level, state and
        // bounds, so it shows where the old thumb was until the next refresh.
        if (thumb != null) {
            copyState(thumb, mThumbNormalDrawable);
            mThumbNormalDrawable = thumb;
        }
    }

    public void setThumbOffset(int offset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, offset});
            return;
        }
        mThumbOffset = offset;
    }

    private void copyState(Drawable dst, Drawable src) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, dst, src});
            return;
        }
        // Copies from src into dst, and does nothing when either is null.
        if (src != null && dst != null) {
            dst.setLevel(src.getLevel());
            dst.setState(src.getState());
            dst.setBounds(src.getBounds());
        }
    }

    public void setProgressDrawable(Drawable progressDrawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, progressDrawable});
            return;
        }
        copyState(progressDrawable, mProgressDrawable);
        mProgressDrawable = progressDrawable;
    }

    @Override
    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, backgroundDrawable});
            return;
        }
        copyState(backgroundDrawable, mBackgroundDrawable);
        mBackgroundDrawable = backgroundDrawable;
    }

    private void refreshProgress() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        // The fill fraction is progress divided by max, independent of mMinLevel; e.g. progress 25
        // of max 100 on a 400 px wide view gives 0.25 and a fill right edge at 100.
        float percent = mMaxLevel > 0 ? mProgress / ((float) mMaxLevel) : 0;
        if (mProgressDrawable != null) {
            int progressWidth = (int) (getWidth() * percent);
            // Only the right edge changes, so the left, top and bottom set in onSizeChanged stay
            // put.
            updateDrawableBounds(mProgressDrawable, mProgressDrawable.getBounds().left, mProgressDrawable.getBounds().top, progressWidth, mProgressDrawable.getBounds().bottom);
        }

        if (mThumbNormalDrawable != null) {
            setThumbPos(getWidth(), mThumbNormalDrawable, percent);
        }
        invalidate();
    }

    private void setThumbPos(int w, Drawable thumb, float scale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, w, thumb, scale});
            return;
        }
        // The thumb centre follows the padded width: w 400 with padding 10 on each side gives 380
        // available; at 0.25 the centre is at 10 + 95 = 105, so a 30 px thumb's left edge is 90.
        int available = w - getPaddingLeft() - getPaddingRight();
        int thumbWidth = thumb.getIntrinsicWidth();
        int thumbHeight = thumb.getIntrinsicHeight();

        int thumbleft = getPaddingLeft() + (int) (scale * available) - (thumbWidth >> 1);
        // With mThumbOffset 0 and w 400, a 30 px thumb's left edge is held between 0 and 370.
        if (thumbleft < -mThumbOffset) {
            thumbleft = -mThumbOffset;
        } else if (thumbleft > w + mThumbOffset - thumbWidth) {
            thumbleft = w + mThumbOffset - thumbWidth;
        }

        // Centres the thumb vertically: view height 60 and thumb height 30 give top 15, bottom 45.
        thumb.setBounds(thumbleft, (getHeight() - thumbHeight) / 2, thumbleft + thumbWidth, (getHeight() - thumbHeight) / 2 + thumbHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the touch lands inside the thumb's current bounds; a tap
                // elsewhere on the track does not move the progress.
                if (isHitOnThumb((int) e.getX(), (int) e.getY())) {
                    mIsDragingThumb = true;
                } else {
                    mIsDragingThumb = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsDragingThumb) {
                    trackTouchEvent(e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragingThumb = false;
                break;
        }
        // Returning true for every action keeps the rest of the gesture (MOVE, UP) coming to this
        // view.
        return true;
    }

    @Override
    public boolean isLeftEdge() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (Boolean) surgeon.surgeon$dispatch("24", new Object[]{this});
        }
        // Reports true only when progress sits at the maximum.
        return this.mProgress == this.mMaxLevel;
    }

    private boolean isHitOnThumb(int x, int y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Boolean) surgeon.surgeon$dispatch("18", new Object[]{this, x, y});
        }
        // Relies on bounds set by setThumbPos, so it means nothing before the first layout.
        return mThumbNormalDrawable.getBounds().contains(x, y);
    }

    private void trackTouchEvent(MotionEvent e) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, e});
            return;
        }
        int width = getWidth();
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = (int) e.getX();
        float scale;
        // Touches left of the padding map to 0 and right of it to 1; with width 400, padding 10
        // and x 200, scale is 190 / 380 = 0.5 and progress 50 of 100.
        if (x < getPaddingLeft()) {
            scale = 0.0f;
        } else if (x > width - getPaddingRight()) {
            scale = 1.0f;
        } else {
            scale = (x - getPaddingLeft()) / (float) available;
        }
        // The cast truncates, so a scale of 0.999 with max 100 gives 99, and setProgress then
        // clamps the result to the min and max.
        setProgress((int) (scale * mMaxLevel));
    }

    /**
     * ******************************************************************************************
     * ********************************************draw******************************************
     * ******************************************************************************************
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Painting order puts the fill over the track and the thumb on top.
        mBackgroundDrawable.draw(canvas);
        mProgressDrawable.draw(canvas);
        drawThumb(canvas);
    }

    private void drawThumb(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, canvas});
            return;
        }
        if (mThumbNormalDrawable != null) {
            mThumbNormalDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Falls back to the fill drawable's intrinsic height when no positive height was set.
        mProgressHeight = mProgressHeight <= 0 ? mProgressDrawable.getIntrinsicHeight() : mProgressHeight;
        // The thumb gets its intrinsic size at x 0 here; the refreshProgress call below moves it
        // to the current progress.
        VerticalAlignCenterDrawableBounds(mThumbNormalDrawable, mThumbNormalDrawable.getIntrinsicHeight(), mThumbNormalDrawable.getIntrinsicWidth());
        VerticalAlignCenterDrawableBounds(mBackgroundDrawable, mProgressHeight, w);
        VerticalAlignCenterDrawableBounds(mProgressDrawable, mProgressHeight, w);
        // Trims the full-width fill to the current progress and places the thumb.
        refreshProgress();
    }

    private void updateDrawableBounds(Drawable d, int left, int top, int right, int bottom) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, d, left, top, right, bottom});
            return;
        }
        d.setBounds(left, top, right, bottom);
    }

    private void VerticalAlignCenterDrawableBounds(Drawable drawable, int drawableHeight, int drawableWidth) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, drawable, drawableHeight, drawableWidth});
            return;
        }
        // Rounds the centred top down: view height 61 and drawable height 20 give 20.5, truncated
        // to 20.
        int top = (int) ((getHeight() - drawableHeight) / 2f);
        drawable.setBounds(0, top, drawableWidth, top + drawableHeight);
    }

    /**
     * Receives the clamped value after every setProgress, whether programmatic or from dragging.
     */
    public interface OnSimpleSeekBarChangeListener {
        public void onProgressChanged(SimpleSeekBar seekBar, int progress);
    }
}
