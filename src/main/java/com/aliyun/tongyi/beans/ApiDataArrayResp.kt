/*
 * Serializable API response envelope holding a list payload, success and failure flags, and error
 * fields.
 */
package com.aliyun.tongyi.beans

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ApiDataArrayResp<T> : Serializable {
    var data: ArrayList<T>? = null
    var success: Boolean = false
    var failed: Boolean = false
    var errorCode: String = ""
    var errorMsg: String = ""
}
