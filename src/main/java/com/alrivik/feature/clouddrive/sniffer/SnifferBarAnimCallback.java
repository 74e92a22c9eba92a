/*
 * Callback that callers implement to run code when the sniffer bar's animation ends.
 */
package com.alrivik.feature.clouddrive.sniffer;

public interface SnifferBarAnimCallback {
    void onAnimationEnd();
}
