/*
 * Reports an outcome as a success flag plus a result string.
 */
package com.aliyun.tongyi.kit.utils;

public interface MessageCallback {
    void onCallback(boolean success, String result);
}
