package com.alrivik.feature.solvirex.vp;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The video flow's pager: paging can be switched off (the page's own gestures, landscape), a drag
 * past the scroll page offset (a fraction of a page) turns the page when it is let go, and a touch
 * that starts in the gutter (a band at the pager's edges, in pixels) drags the pager even over a
 * page that scrolls itself. It hands out the view of a page and of the current page.
 */
public class QkSolviRexViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private boolean mPagingEnabled = true;
    private float mScrollPageOffset;
    private int mGutterSize;

    public QkSolviRexViewPager(Context context) {
        super(context);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    public void setScrollPageOffset(float offset) {
        mScrollPageOffset = offset;
    }

    public void setGutterSize(int gutterSize) {
        mGutterSize = Math.max(0, gutterSize);
    }

    /** The view showing the page at that index, or null when it is not made. */
    public View getTabViewAt(int position) {
        PagerAdapter adapter = getAdapter();
        if (!(adapter instanceof QkSolviRexPagerAdapter)) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((QkSolviRexPagerAdapter) adapter).getPositionOfView(child) == position) {
                return child;
            }
        }
        return null;
    }

    public View getCurrentView() {
        return getTabViewAt(getCurrentItem());
    }

    /** The touch's distance from the pager's nearest edge along the paging direction. */
    protected float distanceToEdge(MotionEvent ev) {
        return Math.min(ev.getX(), getWidth() - ev.getX());
    }

    /** How far (in pages) the flow is dragged from the current page, forward positive. */
    protected float dragFraction() {
        int width = getWidth();
        return width == 0 ? 0 : (getScrollX() - getCurrentItem() * (float) (width + getPageMargin())) / width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mPagingEnabled) {
            return false;
        }
        if (mGutterSize > 0 && ev.getActionMasked() == MotionEvent.ACTION_DOWN && distanceToEdge(ev) < mGutterSize) {
            super.onInterceptTouchEvent(ev);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPagingEnabled) {
            return false;
        }
        if (mScrollPageOffset > 0 && ev.getActionMasked() == MotionEvent.ACTION_UP && getAdapter() != null) {
            float fraction = dragFraction();
            int target = getCurrentItem();
            if (fraction > mScrollPageOffset) {
                target++;
            } else if (fraction < -mScrollPageOffset) {
                target--;
            }
            if (target != getCurrentItem() && target >= 0 && target < getAdapter().getCount()) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                setCurrentItem(target, true);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
