/*
 * Renders Markdown into a selectable text view while keeping the full source text. Streamed
 * fragments can then be appended and the whole document re-rendered each time.
 */
package com.aliyun.tongyi.markwon.view

import android.content.Context
import android.util.AttributeSet
import com.aliyun.tongyi.infra.view.selectable.SelectableTextView
import com.aliyun.tongyi.infra.view.IMarkwonView
import io.noties.markwon.Markwon

class MarkwonTextView : SelectableTextView, IMarkwonView {

    /**
     * Must be set through setMarkwon before setData or appendData; otherwise reading this lateinit
     * property throws UninitializedPropertyAccessException.
     */
    private lateinit var markwon: Markwon

    private var markdownStringBuffer = StringBuffer()

    override fun setMarkwon(markwon: Markwon) {
        this.markwon = markwon
    }

    override fun setData(markdownStr: String) {
        // Replaces the buffer rather than clearing it, so later appendData calls extend this text.
        markdownStringBuffer = StringBuffer(markdownStr)
        markwon.setMarkdown(this, markdownStr)
    }

    override fun appendData(clipedMarkdownStr: String) {
        markdownStringBuffer.append(clipedMarkdownStr)
        // Each append re-parses the whole accumulated text, so render cost grows with total
        // length, not fragment length.
        markwon.setMarkdown(this, markdownStringBuffer.toString())
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
