/*
 * Pairs each content kind with a string key, "1" or "2".
 */
package com.alrivik.chat_native.contentview.markdown.card

enum class ContentType(var key: String) {
    IMG("1"),
    MARK_DOWN("2"),
}
