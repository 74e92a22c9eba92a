/*
 * Value grouping dark mode, text size and bullet color; equal when all match.
 */
package com.aliyun.tongyi.infra.util

data class MarkwonGlobalTheme(val isDarkMode: Boolean, val textSize: Float, val bulletSpanColor: Int)
