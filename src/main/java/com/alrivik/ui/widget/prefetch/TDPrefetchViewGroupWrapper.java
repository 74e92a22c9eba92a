package com.alrivik.ui.widget.prefetch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * A view group that prefetches its link on touch down ({@link ITDPrefetch}); its subclass lays
 * its children out.
 */
public abstract class TDPrefetchViewGroupWrapper extends ViewGroup implements ITDPrefetch {
    private TDPrefetchData mPrefetchData;

    public TDPrefetchViewGroupWrapper(Context context) {
        super(context);
    }

    public TDPrefetchViewGroupWrapper(Context context, AttributeSet attrs) {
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

    /** Whether a touch prefetches even where the link does not ask for it. */
    public boolean isPrefetchForce() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        TDPrefetchHelper.onTouch(mPrefetchData, event);
        return super.dispatchTouchEvent(event);
    }
}
