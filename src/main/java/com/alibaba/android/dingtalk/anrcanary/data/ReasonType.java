package com.alibaba.android.dingtalk.anrcanary.data;

/**
 * HUGE: one main-thread task ran long enough to cause the ANR. UNKNOWN: no single cause found.
 */
public enum ReasonType {
    HUGE,
    UNKNOWN
}
