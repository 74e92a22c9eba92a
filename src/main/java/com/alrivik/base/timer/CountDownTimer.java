package com.alrivik.base.timer;

/**
 * The browser's count-down: onTick every interval on the main thread with the time left, then
 * onFinish once the time is up; cancel stops it, start begins it again from the full time.
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
