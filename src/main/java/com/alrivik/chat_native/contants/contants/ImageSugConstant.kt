/*
 * Supplies the fixed suggestion prompts shown for image-based chat.
 */
package com.alrivik.chat_native.contants.contants

/**
 *desc:聊天图片搜索引导词
 */
class ImageSugConstant {
    companion object {
        fun getSuggestions(): List<String> {
            // A new list is built on every call, so a caller that mutates it does not affect other
            // callers.
            val suggestions: MutableList<String> =  ArrayList()
            suggestions.add("描述一下图片内容")
            suggestions.add("根据图片写一段创作文案")
            return suggestions
        }
    }

}
