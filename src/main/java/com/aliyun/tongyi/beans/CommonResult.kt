/*
 * Serializable generic result wrapper holding error details, a trace id, status flags and a typed
 * payload.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

open class CommonResult<T> : Serializable {
    var errorCode: String? = null
    var errorMsg: String? = null
    var traceId: String? = null
    var success = false
    var failed = false
    var data: T? = null
    /**
     * True only when success is set and failed is not.
     */
    val isSuccess: Boolean
        get() = success && !failed

    companion object {
        private const val serialVersionUID = 7389734471387L
    }
}
