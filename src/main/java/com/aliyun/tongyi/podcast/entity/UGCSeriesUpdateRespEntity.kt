/*
 * Holds a typed response payload with a success flag, trace id, HTTP status code and error
 * details.
 */
package com.aliyun.tongyi.podcast.entity

data class UGCSeriesUpdateRespEntity<T> (
    var success: Boolean,
    var data: T,
    var traceId: String? = null,
    var httpCode: Int? = null,
    var errorCode: String? = null,
    var errorMsg: String? = null
)
