/*
 * Detects a backslash escape at the start of streamed text, where a backslash followed by one of
 * the listed markdown punctuation characters counts as a two-character escape.
 */
package com.aliyun.tongyi.markwon.plugin

class EscapeInterceptor {
    /**
     * 判断字符串是在转义状态
     *
     * @return 2 转义，-1 需要更多输入，0 不是转义
     */
    fun isEscape(preTyping: String, isMore: Boolean): Int {
        if (preTyping.isEmpty()) return 0
        if (preTyping[0] == '\\') {
            // A lone trailing backslash waits for more input when isMore is set; otherwise it is
            // not treated as an escape.
            if (preTyping.length <= 1) {
                // 如果只有一个斜杆，还有待本次匹配结束
                return if (isMore) -1 else 0
            }
            return if (isValidCharacter(preTyping[1])) 2 else 0
        }
        return 0
    }

    private fun isValidCharacter(character: Char): Boolean {
        return when (character) {
            '\\', '`', '*', '_', '{', '}', '[', ']', '(', ')', '#', '+', '-', '.', '!', '|' -> true
            else -> false
        }
    }

    companion object {
        const val EscapeMore = "escapeMore"
    }
}
