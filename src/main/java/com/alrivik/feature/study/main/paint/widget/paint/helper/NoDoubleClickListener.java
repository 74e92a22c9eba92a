package com.alrivik.feature.study.main.paint.widget.paint.helper;

import android.view.View;

/**
 * A click listener that passes a click on only when more than the delay has passed since the last
 * click it passed on, so a double tap acts once.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 500;
    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - mLastClickTime) > MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
