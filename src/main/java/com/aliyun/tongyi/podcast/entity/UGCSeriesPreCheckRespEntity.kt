/*
 * Carries a required boolean result and an optional error message that defaults to null.
 */
package com.aliyun.tongyi.podcast.entity

data class UGCSeriesPreCheckRespEntity(
    var result: Boolean,
    var errorMsg: String? = null
)
