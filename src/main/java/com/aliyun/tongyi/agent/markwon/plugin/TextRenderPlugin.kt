/*
 * Collects plain text from the stream and shows it in a TextView that grows as chunks arrive.
 * parse takes characters into the buffer according to the escape interceptor's result, and getData
 * hands the buffer to typing. typing appends that text to the content stored in the view's ViewTag
 * and re-renders the whole accumulated text with Markwon. reset clears the buffer and creates a
 * new timestamp id, which getTag puts on the tags it returns.
 */
package com.aliyun.tongyi.agent.markwon.plugin

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.tongyi.agent.markwon.BlockRenderPlugin
import com.aliyun.tongyi.agent.markwon.BubbleRender
import com.aliyun.tongyi.agent.markwon.MarkDownManager
import com.aliyun.tongyi.agent.markwon.ViewTag
import com.aliyun.tongyi.beans.MsgBeanV2

/**
 * 处理文本数据，方式简单
 * 找到下一个转义的位置，就按收到的文本直接生成点一个TextView或拼接显示上
 */
class TextRenderPlugin(context: Context, render: BubbleRender) : BlockRenderPlugin<String>(context, render) {
    private val buffer = StringBuilder()
    private var viewId:String = ""
    private val escapeInterceptor = EscapeInterceptor()

    override fun parse(preTyping: String, isMore: Boolean): Int {
        if (preTyping.isEmpty()) {
            // 当前可识别的文本块结束
            return 0
        }
        // A result of 0 means plain text, so one character is taken and 1 is returned. For 2, the
        // first two characters are kept as text. Any other result is returned without adding to
        // the buffer.
        val c = escape(preTyping, isMore);
        if(c == 0) {
            buffer.append(preTyping[0])
            return 1;
        }
        if(c == 2) {
            // Todo: 需后续讨论如何处理 无法确定是否是文本
            buffer.append(preTyping.substring(0, 2))
        }
        return c;
    }

    override fun getData(): String {
        return buffer.toString()
    }

    override fun getTag(): ViewTag {
        return ViewTag(TAG, "tag_status_open", viewId, "")
    }

    override fun typing(context: Context, parentContainer: LinearLayout, data: String, tag: ViewTag, beanV2: MsgBeanV2) {
        var view: TextView
        // Consecutive text chunks reuse the last child when its ViewTag type is "text". Rendering
        // the full joined content each time lets markdown that spans several chunks render as one.
        if (parentContainer.childCount > 0 &&
            parentContainer.getChildAt(parentContainer.childCount - 1).tag is ViewTag &&
            (parentContainer.getChildAt(parentContainer.childCount - 1).tag as ViewTag).type == TAG) {
            view = parentContainer.getChildAt(parentContainer.childCount - 1) as TextView
        } else {
            view = render.createNormalTextView(context, beanV2, parentContainer)
            parentContainer.addView(view)
        }
        if (view.tag == null) {
            view.tag = ViewTag(tag.type, tag.status, tag.id, data)
        } else {
            val oldTag = view.tag as ViewTag
            view.tag = ViewTag(tag.type, tag.status, tag.id, oldTag.content + data)
        }
        MarkDownManager.getInstance().setParsedMarkdown(view, renderSpanned((view.tag as ViewTag).content))
    }

    override fun reset() {
        buffer.clear()
        // The fresh timestamp gives the next text block a new id for getTag.
        viewId = System.currentTimeMillis().toString()
    }

    private fun escape(preTyping: String, isMore: Boolean): Int {
        if (preTyping.isEmpty()) {
            // 当前可识别的文本块结束
            return 0
        }
        return escapeInterceptor.isEscape(preTyping, isMore)
    }

    companion object {
        const val TAG = "text"
    }
}
