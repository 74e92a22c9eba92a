/*
 * Runs the given runnable only when no back or forward navigation is in progress, and returns
 * whether it ran.
 */
package com.alrivik.feature.webwindow;

public class WebWindowCloseHelper {
    public static boolean runIfNotBackForward(Runnable runnable) {
        if (!WebWindowBackForwardDetector.isBackForwarding()) {
            runnable.run();
            return true;
        }
        return false;
    }
}
