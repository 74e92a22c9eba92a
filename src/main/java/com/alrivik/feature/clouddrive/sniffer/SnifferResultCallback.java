/*
 * Callback for a sniff request: only onSuccess has to be implemented, and the start, failure and
 * dismiss hooks do nothing by default.
 */
package com.alrivik.feature.clouddrive.sniffer;

public interface SnifferResultCallback {

    /**
     * 请求开始
     */
    default void onRequestStart() {

    }

    /**
     * 成功
     *
     * @param url url
     */
    void onSuccess(String url);

    /**
     * 失败
     */
    default void onFailed() {

    }

    default void dismiss() {

    }

}
