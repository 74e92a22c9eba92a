/*
 * Wraps a response with a success flag, optional error details and typed payload.
 */
package com.aliyun.tongyi.chatcard.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class BaseData<T> : Serializable {
    var success: Boolean = false
    var errorCode: Int? = null
    var errorMsg: String? = null
    var data: T? = null
}
