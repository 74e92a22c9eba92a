/*
 * Smooth-scrolls a RecyclerView until the target item's start edge lines up with the list's start
 * edge. The per-pixel time depends on the totalSize passed to the constructor. From 30 items up,
 * the per-pixel time shrinks in proportion to the list size. setSpeed replaces the density-scaled
 * factor, so it affects scrolls whose speed is computed after the call.
 */
package com.aliyun.tongyi.widget.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class FlyOutSmoothScroller extends LinearSmoothScroller {
    private float MILLISECONDS_PER_INCH = 0.4f;
    private Context mContext;
    private int totalSize;

    FlyOutSmoothScroller(Context context, int totalSize) {
        super(context);
        mContext = context;
        this.totalSize = totalSize;
        // The factor is density * 0.1, so short lists take 0.1 ms per pixel at any density.
        MILLISECONDS_PER_INCH = context.getResources().getDisplayMetrics().density * 0.1f;
    }

    @Override
    @Nullable
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return super.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // At 30 items the time drops from 0.1 to 0.1 * 20 / 30 ≈ 0.067 ms per pixel, and at 60
        // items it is about 0.033.
        if (totalSize < 30) {
            return MILLISECONDS_PER_INCH/displayMetrics.density;
        } else {
            // Larger lists scroll proportionally faster
            return MILLISECONDS_PER_INCH * 20 / (totalSize * displayMetrics.density);
        }
    }

    public void setSpeed(float speed) {
        // Because it is multiplied by density, the short-list time per pixel equals the given
        // speed.
        MILLISECONDS_PER_INCH = speed * mContext.getResources().getDisplayMetrics().density;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
