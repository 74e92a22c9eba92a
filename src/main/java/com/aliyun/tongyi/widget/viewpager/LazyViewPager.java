package com.aliyun.tongyi.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the translation comparison page (PhotoViewPager extends it): a ViewPager whose
 * page-change listener type is its own, so its callers name LazyViewPager.OnPageChangeListener.
 */
public class LazyViewPager extends ViewPager {

    /** Told when the pager scrolls, settles on a page, or changes its scroll state (0 is idle). */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
