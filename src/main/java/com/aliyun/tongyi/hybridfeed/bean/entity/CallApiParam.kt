/*
 * Immutable call description: a required path, a data map defaulting to empty, and optional
 * headers.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

data class CallApiParam(
    val path: String,
    val data: Map<String, Any>? = mapOf(),
    val headersMap: Map<String, @JvmSuppressWildcards String>? = null,
)
