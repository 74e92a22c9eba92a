/*
 * Serializable response envelope with success and failed flags, error details and optional typed
 * data.
 */
package com.aliyun.tongyi.infra.view.mermaid

import java.io.Serializable

class ApiDataResp<T> : Serializable {
    var success = false
    var errorCode: String = ""
    var errorMsg: String = ""
    var data: T? = null
    var failed = false
}
