/*
 * Outcome of ANRCanaryCompat.freeReflection, which reports failure instead of throwing.
 */
package com.alibaba.android.dingtalk.anrcanary.compat.reflection;

public enum FreeReflectionResult {
    SUCCESS,
    FAIL
}
