/*
 * Info-logs under one fixed tag, prefixing the caller's tag to the message.
 */
package com.alrivik.brarelor.util

import com.uc.sdk.ulog.ULog

object BrareLorULog {
    private const val TAG = "BrareLorULog"
    fun log(tag: String, msg: String) {
        ULog.i(TAG, "$tag: $msg")
    }
}
