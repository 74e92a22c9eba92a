package com.alrivik.chat_native.contentview.markdown.card

/**
 *  <p>描述:Markdown卡片样式类型 <p/>
 */
enum class MarkdownStyleType(var key: String) {
    /**
     * Keys are strings, so reordering the constants does not change their keys.
     */
    SQUARE("0"),        // 正常方形
    FULL_SCREEN("1"),   // 全屏
}
