package com.alrivik.ui.widget.prefetch;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A layout that prefetches its page (TDPrefetchHelper) when a finger touches it down.
 */
public class TDPrefetchViewGroupWrapper extends FrameLayout implements ITDPrefetch {
    private TDPrefetchData mPrefetchData;

    public TDPrefetchViewGroupWrapper(Context context) {
        super(context);
    }

    @Override
    public void setPrefetchData(TDPrefetchData data) {
        mPrefetchData = data;
    }

    @Override
    public TDPrefetchData getPrefetchData() {
        return mPrefetchData;
    }

    /** Whether a touch prefetches even where the page does not ask for it. */
    public boolean isPrefetchForce() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            TDPrefetchHelper.prefetch(mPrefetchData);
        }
        return super.dispatchTouchEvent(ev);
    }
}
