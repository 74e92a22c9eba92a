package com.alibaba.aes.device;

/**
 * Keys of the device facts that AESDevice collects.
 */
public enum LogField {
    OS,
    SR,
    DPI,
    LANGUAGE,
    TIMEZONE_OFFSET
}
