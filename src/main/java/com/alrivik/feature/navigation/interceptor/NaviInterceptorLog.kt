/*
 * Writes navigation interceptor messages to ULog at info level under one fixed tag, formatted as
 * tag:msg.
 */
package com.alrivik.feature.navigation.interceptor

import com.uc.sdk.ulog.ULog

object NaviInterceptorLog {
    const val TAG = "NaviInterceptorLog"
    fun log(tag: String, msg: String) {
        val className = Thread.currentThread().name
        StringBuilder().append("NaviInterceptorLog ").append(className)
        ULog.i(TAG, "$tag:$msg")
    }
}
