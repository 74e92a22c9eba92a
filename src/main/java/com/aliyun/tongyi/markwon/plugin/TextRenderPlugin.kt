/*
 * Buffers plain text one character or escape pair at a time and streams it into one text view for
 * each run of text blocks. parse feeds the buffer, and getData hands it out. typing appends each
 * chunk to the content stored in the view's ViewTag and re-renders that full content through
 * Markwon. reset empties the buffer and takes a new viewId, which getTag then reports.
 */
package com.aliyun.tongyi.markwon.plugin

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.markwon.BlockRenderPlugin
import com.aliyun.tongyi.markwon.BubbleRender
import com.aliyun.tongyi.markwon.MarkDownManager
import com.aliyun.tongyi.markwon.ViewTag

import io.noties.markwon.Markwon

class TextRenderPlugin(context: Context, render: BubbleRender) :
    BlockRenderPlugin<String>(context, render) {
    private val buffer: StringBuilder = StringBuilder()
    private var viewId = ""
    private val escapeInterceptor = EscapeInterceptor()
    public override fun parse(preTyping: String, isMore: Boolean): Int {
        if (preTyping.isEmpty()) {
            return 0
        }
        // An interceptor result of 0 buffers one plain character, and 2 buffers a two-character
        // pair. Any other value is returned unchanged, and nothing is buffered.
        val escape = escape(preTyping, isMore)
        if (escape == 0) {
            buffer.append(preTyping[0])
            return 1
        }
        return if (escape == 2) {
            buffer.append(preTyping.substring(0, 2))
            2
        } else {
            escape
        }
    }

    override fun getData(): String {
        return buffer.toString()
    }

    override fun getTag(): ViewTag = ViewTag(TAG, "tag_status_open", viewId, "")

    override fun typing(
        context: Context,
        parentContainer: LinearLayout,
        data: String,
        tag: ViewTag,
        beanV2: MsgBeanV2
    ) {
        // The last child is reused only when its tag is a ViewTag of type "text"; otherwise a new
        // view is created and appended.
        var target: TextView?
        if (parentContainer.childCount > 0
            && parentContainer.getChildAt(parentContainer.childCount - 1).tag is ViewTag
            && (parentContainer.getChildAt(parentContainer.childCount - 1)
                .tag as ViewTag).type == TAG
        ) {
            target = parentContainer.getChildAt(parentContainer.childCount - 1) as TextView
        } else {
            target = render.createNormalTextView(context, beanV2, parentContainer)
            parentContainer.addView(target)
        }
        //将新内容累加到视图标签中
        if (target.tag == null) {
            target!!.tag = ViewTag(tag.type, tag.status, tag.id, data)
        } else {
            // Content builds up across calls: an old tag holding "Hel" plus data "lo" gives
            // "Hello". Type, status and id come from the new tag.
            val oldTag: ViewTag = target.tag as ViewTag
            target.tag = ViewTag(tag.type, tag.status, tag.id, oldTag.content + data)
        }

        val markdownNew: Markwon = MarkDownManager.getInstance()
        // The full accumulated text is rendered on every call, not just the new chunk.
        markdownNew.setParsedMarkdown(
            target!!,
            renderSpanned((target.tag as ViewTag).content)
        )
    }

    override fun reset() {
        buffer.clear()
        viewId = System.currentTimeMillis().toString()
    }

    /**
     * 转义符号处理
     */
    private fun escape(preTyping: String, isMore: Boolean): Int {
        if (preTyping.isEmpty()) {
            return 0
        }
        return escapeInterceptor.isEscape(preTyping, isMore)
    }

    companion object {
        const val TAG = "text"
    }
}
