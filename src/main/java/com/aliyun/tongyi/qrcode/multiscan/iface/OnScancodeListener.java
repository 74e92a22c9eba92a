package com.aliyun.tongyi.qrcode.multiscan.iface;

import com.aliyun.tongyi.qrcode.multiscan.bean.ScanResult;

import java.util.List;

/**
 * Hears what a scan page read: the codes of one camera frame (one, or several when the page
 * identifies several at a time).
 */
public interface OnScancodeListener {
    void onScanResult(List<ScanResult> results);
}
