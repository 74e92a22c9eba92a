package com.alrivik.chat_native.contentview.markdown

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import io.noties.markwon.Markwon

/** A text view that shows markdown: headings, lists, emphasis, links and code rendered. */
open class MarkdownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private val markwon: Markwon by lazy { Markwon.create(context) }
    private var markdown: String = ""

    fun getMarkdown(): String = markdown

    fun setMarkdown(markdown: String) {
        this.markdown = markdown
        markwon.setMarkdown(this, markdown)
    }
}
