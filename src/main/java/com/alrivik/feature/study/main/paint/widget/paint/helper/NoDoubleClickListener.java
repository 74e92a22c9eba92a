package com.alrivik.feature.study.main.paint.widget.paint.helper;

import android.view.View;

/**
 * A click listener that takes one click and ignores the clicks that follow it within the delay
 * (a double tap opens a page once).
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 500;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
