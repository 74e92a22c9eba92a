/*
 * Shared constants: a string key and the integer request code 0x10 (16).
 */
package com.aliyun.tongyi.qrcode.scan.constant;

public class ScanConstants {
    public static final String SCAN_CODE_KEY = "scan_code";
    public static final int SCAN_REQUEST_CODE = 0x10;
}
