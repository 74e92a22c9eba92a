package com.alibaba.android.dingtalk.anrcanary.confirm;

/**
 * ANR: the main thread was still blocked when the ANR was checked again. OTHER: it had recovered.
 */
public enum ANRConfirmResult {
    ANR,
    OTHER
}
