package com.aliyun.tongyi.markwon

import android.widget.TextView
import com.aliyun.tongyi.kit.utils.SystemUtils
import io.noties.markwon.Markwon

/**
 * Renders markdown text into text views: one shared renderer over one Markwon, made on first use
 * with the application's context.
 */
class MarkdownRenderer2 private constructor(private val markwon: Markwon) {

    companion object {
        @Volatile
        private var instance: MarkdownRenderer2? = null

        @JvmStatic
        fun create(): Markwon = Markwon.create(SystemUtils.sApplication)

        @JvmStatic
        fun getInstance(): MarkdownRenderer2 =
            instance ?: synchronized(this) {
                instance ?: MarkdownRenderer2(create()).also { instance = it }
            }
    }

    fun render(textView: TextView, markdown: String) {
        markwon.setMarkdown(textView, markdown)
    }
}
