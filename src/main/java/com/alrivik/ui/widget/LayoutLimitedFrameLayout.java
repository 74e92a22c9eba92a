package com.alrivik.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame whose children's layout requests, once it has a size, are laid out inside that size in
 * one pass on the next frame, and don't go up to the parents (a child's change never resizes it).
 */
public class LayoutLimitedFrameLayout extends FrameLayout {
    private boolean mLayoutPosted;

    private final Runnable mRelayout = () -> {
        mLayoutPosted = false;
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
        invalidate();
    };

    public LayoutLimitedFrameLayout(Context context) {
        super(context);
    }

    @Override
    public void requestLayout() {
        if (getWidth() <= 0 || getHeight() <= 0 || isInLayout()) {
            super.requestLayout();
            return;
        }
        if (!mLayoutPosted) {
            mLayoutPosted = true;
            post(mRelayout);
        }
    }
}
