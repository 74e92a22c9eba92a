/*
 * Pairs a type tag with an optional agent bean and optional title; the constants supply the tag
 * values.
 */
package com.aliyun.tongyi.discovery.search

data class SearchResultModel(
    val type: String,
    val data: SearchAgentBean? = null,
    val title: String? = null
) {
    companion object {
        const val TYPE_TITLE = "title"
        const val TYPE_AGENT = "agent"
        const val TYPE_EMPTY = "empty"
    }
}
