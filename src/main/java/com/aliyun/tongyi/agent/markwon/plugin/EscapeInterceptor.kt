/*
 * Tells whether input starts with a markdown backslash escape. It returns 2 when a backslash
 * precedes one of the listed punctuation characters, -1 when a lone backslash ends the input and
 * more is coming, and 0 otherwise.
 */
package com.aliyun.tongyi.agent.markwon.plugin

class EscapeInterceptor {

    companion object {
        const val EscapeMore = "escapeMore"
    }
    fun isEscape(preTyping: String, isMore: Boolean): Int {
        if(preTyping.isEmpty()) {
            return 0
        }

        if(preTyping[0] == '\\') {
            if (preTyping.length > 1) {
                if(isValidCharacter(preTyping[1])) {
                    return 2
                }
                return 0
            }else if (isMore) {
                return -1
            }
        }
        return 0
    }

    /**
     * Any character outside this set, letters and digits included, leaves the backslash as
     * ordinary text.
     */
    private fun isValidCharacter(character: Char): Boolean {
        return when (character) {
            '\\' -> true
            '`' -> true
            '*' -> true
            '_' -> true
            '{' -> true
            '}' -> true
            '[' -> true
            ']' -> true
            '(' -> true
            ')' -> true
            '#' -> true
            '+' -> true
            '-' -> true
            '.' -> true
            '!' -> true
            '|' -> true
            else -> {
                false
            }
        }
    }

}
