package com.aliyun.tongyi.qrcode.scan.widget;

/** What the scan page recognises: codes (QR and bar codes). */
public enum ScanType {
    SCAN_MA
}
