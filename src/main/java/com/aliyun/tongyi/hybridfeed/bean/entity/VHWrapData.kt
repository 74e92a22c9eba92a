/*
 * Serializable response wrapper carrying a success flag, two numeric codes, an optional VHData
 * payload, a trace ID and failure text.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class VHWrapData : Serializable {

    /**
     * dx常用参数
     */
    var success = false
    var code = 0
    var httpCode = 0
    var data: VHData? = null
    var traceId: String? = null
    var failed: String? = null
}
