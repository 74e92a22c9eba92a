/*
 * Holds per-range state for an alpha transition: the range in the original text, the parsed text,
 * the changing alpha and its update time, a cached base color with its flag, the span that applies
 * the color, and whether alpha is final. Equality and hash cover all nine fields.
 */
package com.alrivik.chat_native.contentview.markdown

import com.alrivik.chat_native.contentview.markdown.span.MutableForegroundColorSpan

/**
 * 字符Alpha管理数据类
 */
data class CharAlphaData(
    val startIndex: Int,           // 原始文本中的起始索引
    val endIndex: Int,             // 原始文本中的结束索引
    var text: CharSequence,        // 当前解析的文本
    var alpha: Float,              // 实时渐变过程中不断变化的alpha值
    var updateTime: Long,
    var cachedBaseColor: Int = 0,  // 缓存的基础颜色
    var baseColorCached: Boolean = false,  // 是否已缓存基础颜色
    var span: MutableForegroundColorSpan? = null,  // 该字符项对应的 MutableForegroundColorSpan
    var alphaFinalized: Boolean = false  // alpha 是否已固定为最终值
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CharAlphaData) return false
        // Alpha is compared with compareTo, so NaN equals NaN and 0.0f differs from -0.0f,
        // matching alpha.hashCode below.
        return startIndex == other.startIndex &&
               endIndex == other.endIndex &&
               text == other.text &&
               alpha.compareTo(other.alpha) == 0 &&
               updateTime == other.updateTime &&
               cachedBaseColor == other.cachedBaseColor &&
               baseColorCached == other.baseColorCached &&
               span == other.span &&
               alphaFinalized == other.alphaFinalized
    }

    /**
     * The hash includes mutable fields, so changing alpha or text alters it, and an instance
     * mutated while in a hash set or used as a map key can no longer be found.
     */
    override fun hashCode(): Int {
        var result = startIndex
        result = 31 * result + endIndex
        result = 31 * result + text.hashCode()
        result = 31 * result + alpha.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + cachedBaseColor
        result = 31 * result + baseColorCached.hashCode()
        result = 31 * result + (span?.hashCode() ?: 0)
        result = 31 * result + alphaFinalized.hashCode()
        return result
    }
}
