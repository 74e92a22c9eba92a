package com.alrivik.feature.solvirex.vp;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The video flow's pager adapter: its pages are the articles of a list that grows while the flow
 * plays (more episodes or feed items are loaded around the current one).
 */
public abstract class QkSolviRexPagerAdapter extends PagerAdapter {

    /** The articles the pages show, in page order. */
    public abstract List<?> getArticleList();

    public int getItemCount() {
        return getCount();
    }

    /** Articles were put in the list at start (count of them): the pages follow their articles. */
    public void notifyArticlesInserted(int start, int count) {
        notifyDataSetChanged();
    }

    /** The page (index) a view of this adapter shows, or -1. */
    public abstract int getPositionOfView(View view);
}
