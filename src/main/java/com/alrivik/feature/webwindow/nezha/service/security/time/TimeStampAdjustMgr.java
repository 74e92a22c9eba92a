package com.alrivik.feature.webwindow.nezha.service.security.time;

/**
 * The app's clock as its servers see it. No server time is learnt in this build (no request
 * reports one), so it is the device's time.
 */
public class TimeStampAdjustMgr {
    private static final TimeStampAdjustMgr INSTANCE = new TimeStampAdjustMgr();

    public static TimeStampAdjustMgr getInstance() {
        return INSTANCE;
    }

    public long getAdjustedTime() {
        return System.currentTimeMillis();
    }
}
