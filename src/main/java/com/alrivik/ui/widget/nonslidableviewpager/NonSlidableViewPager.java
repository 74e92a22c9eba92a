package com.alrivik.ui.widget.nonslidableviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pages that change only when told (a tab picked), never by a swipe: it shows the one view that
 * its provider gives for the page.
 */
public class NonSlidableViewPager extends FrameLayout {
    /** Gives the view of each page and the count of pages. */
    public interface IViewProvider {
        View getView(int position);

        int getViewSize();
    }

    private IViewProvider mProvider;
    private int mCurrent = -1;

    public NonSlidableViewPager(Context context) {
        super(context);
    }

    public NonSlidableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewProvider(IViewProvider provider) {
        mProvider = provider;
        mCurrent = -1;
        removeAllViews();
    }

    public void switchPage(int position) {
        if (mProvider == null || position < 0 || position >= mProvider.getViewSize()) {
            return;
        }
        mCurrent = position;
        removeAllViews();
        View page = mProvider.getView(position);
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        addView(page);
    }

    public int getCurrentPage() {
        return mCurrent;
    }
}
