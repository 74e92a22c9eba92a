/*
 * Reports an action's outcome as bare success or failure, without data.
 */
package com.aliyun.tongyi.airetouch

interface OnActionCallback {
    fun onSuccess()

    fun onFailure()
}
