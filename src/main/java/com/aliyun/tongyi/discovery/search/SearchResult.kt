package com.aliyun.tongyi.discovery.search

/**
 * Type should be one of the constants below. Only an "empty" result carries neither data nor
 * title.
 */
data class SearchResult(
    val type: String,      // "agent"、"title" 或 "empty"
    val data: SearchAgentBean? = null,  // type = "agent" 时使用
    val title: String? = null           // type = "title" 时使用
) {
    companion object {
        const val TYPE_AGENT = "agent"
        const val TYPE_EMPTY = "empty"
        const val TYPE_TITLE = "title"
    }
}
