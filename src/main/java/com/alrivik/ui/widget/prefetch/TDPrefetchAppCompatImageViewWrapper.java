/*
 * An image view that hands every touch event to TDPrefetchHelper before normal dispatch, so a
 * touch down starts the prefetch that the data set through setPrefetchData allows.
 */
package com.alrivik.ui.widget.prefetch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A AppCompatImageView that prefetches its link on touch down ({@link ITDPrefetch}).
 */
public class TDPrefetchAppCompatImageViewWrapper extends AppCompatImageView implements ITDPrefetch {
    /**
     * Null until set; the helper then skips prefetching.
     */
    private TDPrefetchData mPrefetchData;

    public TDPrefetchAppCompatImageViewWrapper(Context context) {
        super(context);
    }

    public TDPrefetchAppCompatImageViewWrapper(Context context, AttributeSet attrs) {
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
        // Runs before super, so the check happens whether or not the view handles the event.
        TDPrefetchHelper.onTouch(mPrefetchData, event);
        return super.dispatchTouchEvent(event);
    }
}
