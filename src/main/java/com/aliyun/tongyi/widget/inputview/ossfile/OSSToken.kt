/*
 * Generic serializable response envelope with a success flag, error fields, a trace id and a
 * nullable typed payload.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import java.io.Serializable

/**
 * OSS上传token的返回结构
 */
class OSSToken<T>: Serializable {
    var success: Boolean = true

    var errorCode: String? = ""

    var errorMsg: String? = ""

    var data: T? = null

    var traceId: String? = ""
}
