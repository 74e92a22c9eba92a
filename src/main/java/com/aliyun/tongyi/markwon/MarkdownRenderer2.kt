package com.aliyun.tongyi.markwon

import android.widget.TextView
import io.noties.markwon.Markwon

/**
 * Renders markdown text into text views: one shared renderer over the app's own Markwon set-up
 * ([MarkDownManager.getInstance]: tables, code highlighting, task lists, bullets, HTML, images and
 * the app's link and image resolvers).
 */
class MarkdownRenderer2 private constructor(private val markwon: Markwon) {

    companion object {
        @Volatile
        private var instance: MarkdownRenderer2? = null

        @JvmStatic
        fun create(): Markwon = MarkDownManager.getInstance()

        @JvmStatic
        fun getInstance(): MarkdownRenderer2 =
            instance ?: synchronized(this) {
                instance ?: MarkdownRenderer2(create()).also { instance = it }
            }
    }

    fun render(textView: TextView, markdown: String) {
        markwon.setMarkdown(textView, markdown)
    }

    fun setMarkdown(textView: TextView, markdown: String) = render(textView, markdown)
}
