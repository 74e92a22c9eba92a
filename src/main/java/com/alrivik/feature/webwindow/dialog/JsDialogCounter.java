package com.alrivik.feature.webwindow.dialog;

/**
 * Counts the script dialogs (alert, confirm, prompt) that pages open one after another: past the
 * limit within a short time, a page is disturbing and its next dialog is refused.
 */
public class JsDialogCounter {
    static final int LIMIT = 3;
    static final long WINDOW_MS = 3000L;

    private static String sHost;
    private static int sCount;
    private static long sFirstTime;

    /** A dialog of the page at the host opens now. */
    public static synchronized void record(String host) {
        long now = System.currentTimeMillis();
        if (host == null ? sHost != null : !host.equals(sHost)) {
            sHost = host;
            sCount = 0;
        }
        if (sCount == 0 || now - sFirstTime > WINDOW_MS) {
            sFirstTime = now;
            sCount = 0;
        }
        sCount++;
    }

    public static synchronized boolean isOverLimit() {
        return sCount > LIMIT;
    }

    public static synchronized void reset() {
        sHost = null;
        sCount = 0;
    }
}
