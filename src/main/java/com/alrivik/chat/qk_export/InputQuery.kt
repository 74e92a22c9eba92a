package com.alrivik.chat.qk_export

/**
 * A query that the chat window starts with: its text, the text it shows, where it came from, the
 * pictures and files and extra parameters sent with it, and the search mode it is asked in.
 */
class InputQuery @JvmOverloads constructor(
    val query: String,
    val displayQuery: String = "",
    val querySource: String = "",
    val images: List<String>? = null,
    val files: List<LocalFile>? = null,
    val extParams: Map<String, String>? = null,
    val searchMode: String = SearchMode.getDefaultMode()
)
