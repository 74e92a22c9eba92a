package com.aliyun.tongyi.efficiency.floatingwindow

/**
 * 悬浮窗文本数据
 *
 * @property content 原文
 * @property contentStash 额外数据透传进来的文本占位
 * @property translation 翻译
 */
private data class TextData(
    val content: String = "",
    val contentStash: String = "",
    val translation: String = "",
)
