/*
 * Holds the dark mode flag, text size and bullet colour used for Markdown rendering.
 */
package com.aliyun.tongyi.markwon.util

data class MarkwonGlobalTheme(
    val isDarkMode: Boolean,
    val textSize: Float,
    val bulletSpanColor: Int
)
