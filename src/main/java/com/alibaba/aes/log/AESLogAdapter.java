package com.alibaba.aes.log;

/**
 * Where the AES log goes; returns what the log call returns.
 */
public interface AESLogAdapter {
    int printLog(int priority, String tag, String msg, Throwable tr);
}
