package com.aliyun.tongyi.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scrolls run at a fixed, slower pace and end with the target at
 * the list's end (EndSmoothScroller); itemFlyOut scrolls an item to the start at a pace set by the
 * list's size (FlyOutSmoothScroller).
 */
public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {
    private final Context mContext;

    public ScrollSpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        EndSmoothScroller scroller = new EndSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public void itemFlyOut(int position, int totalSize) {
        FlyOutSmoothScroller scroller = new FlyOutSmoothScroller(mContext, totalSize);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
