package com.alrivik.ui.widget.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that can turn its pages by itself: with auto scroll on, its TimerHandler moves it to the
 * next page after each interval (one interval per position where set), wrapping from the last page to
 * the first. Auto scroll pauses while the pager is detached from its window.
 */
public class UltraViewPager extends ViewPager implements TimerHandler.TimerHandlerListener {
    private TimerHandler mTimer;

    public UltraViewPager(Context context) {
        super(context);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the page every intervalMillis. */
    public void setAutoScroll(int intervalMillis) {
        setAutoScroll(intervalMillis, null);
    }

    /** Turns the page every intervalMillis, or after the interval given for the page's position. */
    public void setAutoScroll(int intervalMillis, SparseIntArray intervals) {
        disableAutoScroll();
        mTimer = new TimerHandler(this, this, intervalMillis);
        mTimer.intervals = intervals;
        mTimer.scheduleNext(getCurrentItem());
    }

    public void disableAutoScroll() {
        if (mTimer != null) {
            mTimer.removeMessages(TimerHandler.MSG_AUTO_SCROLL);
            mTimer = null;
        }
    }

    /** The page that auto scroll turns to next: the one after the current, the first after the last. */
    public int getNextItem() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return 0;
        }
        return (getCurrentItem() + 1) % count;
    }

    @Override
    public void callBack() {
        int next = getNextItem();
        setCurrentItem(next, next != 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTimer != null) {
            mTimer.removeMessages(TimerHandler.MSG_AUTO_SCROLL);
            mTimer.scheduleNext(getCurrentItem());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.removeMessages(TimerHandler.MSG_AUTO_SCROLL);
        }
        super.onDetachedFromWindow();
    }
}
