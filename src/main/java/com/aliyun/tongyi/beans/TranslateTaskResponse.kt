/*
 * Serializable reply envelope for a translation task, carrying status flags, error details, a
 * trace id and an optional result.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class TranslateTaskResponse: Serializable {
    var success: Boolean = false
    var errorCode: String? = null
    var errorMsg: String? = null
    var data: TranslateTaskResult? = null
    var traceId: String? = null
    var failed: Boolean = false
}
