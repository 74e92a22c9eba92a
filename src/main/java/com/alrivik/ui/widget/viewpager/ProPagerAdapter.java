package com.alrivik.ui.widget.viewpager;

import androidx.viewpager.widget.PagerAdapter;

/** The pages of a ProViewPager: each page a view that instantiateItem puts into the pager. */
public abstract class ProPagerAdapter extends PagerAdapter {
}
