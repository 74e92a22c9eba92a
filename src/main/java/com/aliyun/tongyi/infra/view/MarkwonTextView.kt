/*
 * Selectable text view that renders Markdown through Markwon and keeps the raw source, so that
 * streamed chunks can be appended and the whole text re-rendered. setMarkwon must be called before
 * setData or appendData because markwon is lateinit.
 */
package com.aliyun.tongyi.infra.view

import android.content.Context
import android.util.AttributeSet
import com.aliyun.tongyi.infra.view.selectable.SelectableTextView
import io.noties.markwon.Markwon

class MarkwonTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SelectableTextView(context, attrs), IMarkwonView {

    private lateinit var markwon: Markwon
    private var markdownStringBuffer = StringBuffer()

    override fun setMarkwon(markwon: Markwon) {
        this.markwon = markwon
    }

    override fun setData(markdownStr: String) {
        markdownStringBuffer = StringBuffer(markdownStr)
        markwon.setMarkdown(this, markdownStr)
    }

    override fun appendData(clipedMarkdownStr: String) {
        markdownStringBuffer.append(clipedMarkdownStr)
        // Re-parses the full accumulated source, not just the new chunk.
        markwon.setMarkdown(this, markdownStringBuffer.toString())
    }
}
