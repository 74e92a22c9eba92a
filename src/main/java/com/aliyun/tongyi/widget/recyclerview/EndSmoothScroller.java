/*
 * Smooth-scrolls a RecyclerView until the target item's end edge lines up with the list's end
 * edge, at a speed that is the same on screens of any density. The constructor sets a
 * density-scaled factor, and calculateSpeedPerPixel divides that density back out.
 */
package com.aliyun.tongyi.widget.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class EndSmoothScroller extends LinearSmoothScroller {

    private float MILLISECONDS_PER_INCH = 20.0f;
    private Context mContext;

    EndSmoothScroller(Context context) {
        super(context);
        mContext = context;
        // A density of 3 gives 20 * 3 * 0.3 = 18.
        MILLISECONDS_PER_INCH = 20 * (context.getResources().getDisplayMetrics().density * 0.3f);
    }

    @Override
    @Nullable
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return super.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // The density cancels, so each pixel takes 20 * 0.3 = 6 ms on any screen.
        return MILLISECONDS_PER_INCH/displayMetrics.density;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        // The target is aligned to the end of the list, not the start.
        return SNAP_TO_END;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_END;
    }

}
