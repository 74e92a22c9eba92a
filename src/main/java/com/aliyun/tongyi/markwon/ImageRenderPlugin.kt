/*
 * Detects a markdown image at the start of streamed text and renders it into a message bubble.
 * parse accepts text only if it begins with "![", then looks for MarkDownManager.PATTERN_IMAGE. On
 * a match it returns the match's end offset and adds the matched text to urlBuffer. getData and
 * getTag expose that buffer and the status. typing appends data to the content kept in the last
 * view's tag and re-renders all of it, and reset clears the state.
 */
package com.aliyun.tongyi.markwon

import android.content.Context
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.tongyi.beans.MsgBeanV2
import java.util.regex.Pattern

class ImageRenderPlugin(context : Context, render : BubbleRender):
    BlockRenderPlugin<String>(context, render) {
    companion object {
        const val TAG = "image"
    }
    // 0是等待，1追加
    private var status = 0
    private val urlBuffer = StringBuilder()
    /**
     * Returns 0 when the text is not taken, -1 to wait for more input, and otherwise the number of
     * characters consumed.
     */
    override fun parse(preTyping: String, isMore: Boolean): Int {
        if (TextUtils.isEmpty(preTyping)) return 0
        val first = preTyping.get(0)
        if (first != '!') {
            return 0
        }

        // Text must have at least three characters, so "![" alone returns 0 even while more text
        // is streaming.
        if (preTyping.length > 2) {
            if (preTyping.get(1) != '[') {
                return 0
            }
        } else {
            return 0
        }
        val endIndex = this.getImageURLEnd(preTyping)
        // With no match yet, -1 asks for more text while streaming; once the stream ends, 0 gives
        // the text up.
        if (endIndex == 0) {
            return if (isMore) {
                -1
            } else 0
        } else {
            val newPre = preTyping.substring(0, endIndex)
            // The buffer keeps growing across parse calls until reset clears it.
            urlBuffer.append(newPre)
            status = 1
        }
        return endIndex
    }

    private fun escape(preTyping: String, isMore: Boolean): Int {
        return 0
    }

    override fun getData(): String {
        return urlBuffer.toString()
    }

    override fun getTag(): ViewTag {
        // Status 0 maps to "tag_status_open", and 1 (after a match) to "tag_status_close".
        return ViewTag(TAG, if (status == 0) "tag_status_open" else "tag_status_close", "", "")
    }

    override fun typing(
        context: Context,
        parentContainer: LinearLayout,
        data: String,
        tag: ViewTag,
        bean: MsgBeanV2
    ) {
        val lastView: TextView
        // The last child is reused only if its ViewTag type is "image" or "text"; otherwise a new
        // text view is appended.
        if (parentContainer.childCount > 0 && parentContainer.getChildAt(parentContainer.childCount - 1).tag is ViewTag) {
            val lastViewGroup = parentContainer.getChildAt(parentContainer.childCount - 1)
            val lastViewTag = lastViewGroup.tag as ViewTag?
            if (!(lastViewTag!!.type == TAG || lastViewTag.type == "text")) {
                lastView = render.createNormalTextView(context, bean, parentContainer)
                parentContainer.addView(lastView)
            } else {
                lastView = lastViewGroup as TextView
            }
        } else {
            lastView = render.createNormalTextView(context, bean, parentContainer)
            parentContainer.addView(lastView)
        }

        if (lastView.tag == null) {
            lastView.tag = ViewTag(tag.type, tag.status, tag.id, data)
        } else {
            val lastViewTag = lastView.tag as ViewTag?
            val content = StringBuilder()
            content.append(lastViewTag!!.content)
            // Pieces are joined with a newline; for example, "A" followed by "B" gives "A\nB".
            if (content.isNotEmpty() && !content.endsWith("\n")) {
                content.append("\n")
            }
            content.append(data)
            lastView.tag = ViewTag(tag.type, tag.status, tag.id, content.toString())
        }
        val markwon = MarkDownManager.getInstance()
        // The whole accumulated content is re-rendered on every call, not only the new piece.
        markwon.setParsedMarkdown(lastView, this.renderSpanned((lastView.tag as ViewTag).content))
    }

    private fun getImageURLEnd(imgText: String): Int {
        val imageUrlPattern = MarkDownManager.PATTERN_IMAGE
        // The pattern is compiled again on each call; the result is the end of the first match
        // found anywhere in the text.
        val pattern = Pattern.compile(imageUrlPattern)
        val matcher = pattern.matcher(imgText)
        return if (matcher.find()) {
            matcher.end()
        } else{
            0
        }
    }


    override fun reset() {
        urlBuffer.clear()
        status = 0
    }
}
