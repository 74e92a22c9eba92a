/*
 * Callback with a success and a failure signal, neither carrying data.
 */
package com.aliyun.tongyi.airetouch.util

interface OnActionCallback {
    fun onSuccess()
    fun onFailure()
}
