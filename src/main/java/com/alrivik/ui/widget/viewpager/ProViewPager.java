package com.alrivik.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The browser's pager of pages (a ProPagerAdapter's), told to its page change listeners. */
public class ProViewPager extends ViewPager {
    /** A listener of the pager's page changes. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public ProViewPager(Context context) {
        super(context);
    }

    public ProViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
