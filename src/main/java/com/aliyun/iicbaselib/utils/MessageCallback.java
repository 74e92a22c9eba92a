/*
 * Callback that delivers a confirm flag together with a request code string.
 */
package com.aliyun.iicbaselib.utils;

public interface MessageCallback {
    void onCallback(boolean confirm, String requestCode);
}
