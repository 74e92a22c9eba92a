/*
 * Wraps click handling so that onSafeClick runs only when more than the delay has passed since the
 * last accepted click; rejected clicks do not move the timer.
 */
package com.alrivik.filepicker.util;

import android.view.View;

/**
 * 防快速点击的View点击监听器
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 800;
    private long lastClickTime = 0;
    private long minClickDelay = MIN_CLICK_DELAY_TIME;

    public NoDoubleClickListener() {
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // With the default of 800, clicks at t, t+500 and t+900 fire at t and t+900 only; Math.abs
        // also lets a clock that went backwards pass once the gap is large enough.
        if (Math.abs(currentTime - lastClickTime) > minClickDelay) {
            lastClickTime = currentTime;
            onSafeClick(v);
        }
    }

    public NoDoubleClickListener(long delayTime) {
        this.minClickDelay = delayTime;
    }

    protected abstract void onSafeClick(View v);
}
