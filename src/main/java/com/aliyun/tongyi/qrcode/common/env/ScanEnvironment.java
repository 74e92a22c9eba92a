package com.aliyun.tongyi.qrcode.common.env;

/**
 * The scan page's environment: whether a scan page is open (init when it is made, release when it
 * ends). Pages opened over each other count once each.
 */
public final class ScanEnvironment {
    private static int openPages = 0;

    private ScanEnvironment() {
    }

    public static synchronized void init() {
        openPages++;
    }

    public static synchronized void release() {
        if (openPages > 0) {
            openPages--;
        }
    }

    public static synchronized boolean isActive() {
        return openPages > 0;
    }
}
