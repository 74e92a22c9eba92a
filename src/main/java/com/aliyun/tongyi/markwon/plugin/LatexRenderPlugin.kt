package com.aliyun.tongyi.markwon.plugin

import android.content.Context
import android.widget.LinearLayout
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.markwon.BlockRenderPlugin
import com.aliyun.tongyi.markwon.BubbleRender
import com.aliyun.tongyi.markwon.MarkDownManager
import com.aliyun.tongyi.markwon.ViewTag

/**
 * A formula block of the answer, from its opening mark to its closing one ($$ ... $$ here). parse
 * returns 0 when the text does not start with the opening mark, -1 while the closing mark has not
 * come yet and the answer is still streaming, else the length of the block, which typing then shows
 * in a text view of its own.
 */
open class LatexRenderPlugin(
    context: Context,
    render: BubbleRender,
    private val openMark: String = "$$",
    private val closeMark: String = "$$"
) : BlockRenderPlugin<String>(context, render) {

    companion object {
        const val TAG = "latex"
    }

    private var block = ""

    override fun parse(preTyping: String, isMore: Boolean): Int {
        if (!preTyping.startsWith(openMark)) {
            return PLUGIN_IGNORE
        }
        val close = preTyping.indexOf(closeMark, openMark.length)
        if (close < 0) {
            return if (isMore) PLUGIN_WAITING else PLUGIN_IGNORE
        }
        val end = close + closeMark.length
        block = preTyping.substring(0, end)
        return end
    }

    override fun getData(): String {
        return block
    }

    override fun getTag(): ViewTag {
        return ViewTag(TAG, if (block.isEmpty()) ViewTag.TAG_STATUS_OPEN else ViewTag.TAG_STATUS_CLOSE, "", "")
    }

    override fun typing(
        context: Context,
        parentContainer: LinearLayout,
        data: String,
        tag: ViewTag,
        beanV2: MsgBeanV2
    ) {
        val textView = render.createNormalTextView(context, beanV2, parentContainer)
        parentContainer.addView(textView)
        textView.tag = ViewTag(tag.type, tag.status, tag.id, data)
        MarkDownManager.getInstance().setParsedMarkdown(textView, renderSpanned(data))
    }

    override fun reset() {
        block = ""
    }
}
