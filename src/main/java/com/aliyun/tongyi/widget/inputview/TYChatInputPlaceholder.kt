/*
 * An immutable placeholder for the chat input that pairs display text with a voice-mode text and a
 * priority. build fills in an empty voiceText and low priority by default, and priorityByString
 * turns a string into a Priority.
 */
package com.aliyun.tongyi.widget.inputview

data class TYChatInputPlaceholder(
        val text: String,
        val voiceText: String,
        val priority: TYChatInputPlaceholder.Priority
) {
    companion object {


        fun build(text: String,
                  voiceText: String = "",
                  priority: TYChatInputPlaceholder.Priority = TYChatInputPlaceholder.Priority.low): TYChatInputPlaceholder {
            return TYChatInputPlaceholder(text, voiceText, priority)
        }

        /**
         * Matching is exact and case-sensitive, so "High" or an empty string falls through to low,
         * the same as "low".
         */
        fun priorityByString(string: String): TYChatInputPlaceholder.Priority {
            return when (string) {
                "high" -> TYChatInputPlaceholder.Priority.high
                "normal" -> TYChatInputPlaceholder.Priority.normal
                "low" -> TYChatInputPlaceholder.Priority.low
                else -> TYChatInputPlaceholder.Priority.low
            }
        }
    }

    enum class Priority {
        high, normal, low
    }

}
