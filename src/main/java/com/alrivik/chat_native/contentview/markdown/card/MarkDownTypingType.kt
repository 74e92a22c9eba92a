/*
 * Two typing animation modes, each tagged with a mutable string key.
 */
package com.alrivik.chat_native.contentview.markdown.card

/**
 * <p>描述:打字动画类型 <p/>
 */
enum class MarkDownTypingType(var key: String) {
    NONE("0"),
    TYPING("1"),
}
