/*
 * A frame layout that passes every touch event to TDPrefetchHelper before dispatching it to its
 * children, so a touch down anywhere in it can prefetch the link its data allows.
 */
package com.alrivik.ui.widget.prefetch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.widget.FrameLayout;

/**
 * A FrameLayout that prefetches its link on touch down ({@link ITDPrefetch}).
 */
public class TDPrefetchFrameLayoutWrapper extends FrameLayout implements ITDPrefetch {
    private TDPrefetchData mPrefetchData;

    public TDPrefetchFrameLayoutWrapper(Context context) {
        super(context);
    }

    public TDPrefetchFrameLayoutWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPrefetchData(TDPrefetchData data) {
        mPrefetchData = data;
    }

    @Override
    public TDPrefetchData getPrefetchData() {
        return mPrefetchData;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before super, so the prefetch starts even when a child consumes the touch.
        TDPrefetchHelper.onTouch(mPrefetchData, event);
        return super.dispatchTouchEvent(event);
    }
}
