/*
 * Feeds streamed markdown text through a backtick state machine, one character or escaped pair at
 * a time, telling inline code, double-backtick spans and fenced code blocks apart as they arrive.
 * parse consumes the head of the pending input and updates codeStatus, actionType and codeBuffer.
 * getData then takes the buffered characters with the current action and clears the buffer, and
 * getTag labels them open or closed. typing draws inline and double-backtick spans through
 * textRenderPlugin as plain text. Fenced blocks go into a CodeBlockView whose ViewTag content
 * grows with each call and is re-rendered whole, and reset starts a new block with a fresh viewId.
 */
package com.aliyun.tongyi.agent.markwon.plugin

import android.content.Context
import android.widget.LinearLayout
import com.aliyun.tongyi.agent.markwon.BlockRenderPlugin
import com.aliyun.tongyi.agent.markwon.BubbleRender
import com.aliyun.tongyi.agent.markwon.MarkDownManager
import com.aliyun.tongyi.agent.markwon.ViewTag
import com.aliyun.tongyi.beans.MsgBeanV2

/**
 * textRenderPlugin draws every action except the fenced-block ones, so inline spans land in the
 * same text flow as the surrounding prose.
 */
class CodeRenderPlugin(
    context: Context,
    render: BubbleRender,
    val textRenderPlugin: TextRenderPlugin
) : BlockRenderPlugin<CodeRenderPlugin.CodeData>(context, render) {
    /**
     * data is the characters buffered since the last getData; action is the TYPE_* value that
     * parse last set, and it selects the branch taken in typing.
     */
    data class CodeData(val data: String, val action:Int)

    companion object {
        const val TAG = "code"
        /**
         * STATUS_* are the parser states: 1 and 3 hold one or two backticks not yet followed by
         * anything else, 2 and 4 are inside a single or double span, 5 has seen one backtick
         * inside a double span, 6 is inside a fenced block, and 7 and 8 have seen one or two of
         * its closing backticks.
         */
        const val STATUS_NULL = 0
        const val STATUS_SINGLE_OPEN_F = 1
        const val STATUS_SINGLE_OPEN_T = 2
        const val STATUS_ESCAPE_OPEN_F = 3
        const val STATUS_ESCAPE_OPEN_T = 4
        const val STATUS_ESCAPE_CLOSE_F = 5
        const val STATUS_MULTI_OPEN_T = 6
        const val STATUS_MULTI_CLOSE_F_1 = 7
        const val STATUS_MULTI_CLOSE_F_2 = 8

        /**
         * TYPE_NULL marks a character this plugin did not take; getTag maps both it and TYPE_LATER
         * to "tag_status_null", and typing draws nothing for either.
         */
        const val TYPE_NULL = -1
        // 等待后续输入
        const val TYPE_LATER = 0
        // 反引号(`)
        const val TYPE_ONE_B = 1
        // 反引号(`)后续输入为文本
        const val TYPE_ONE_T = 2
        // 反引号(`)关闭
        const val TYPE_ONE_E = 3
        // 转义符(``)
        const val TYPE_TWO_B = 4
        // 转义符后续输入为文本
        const val TYPE_TWO_T = 5
        // 转义符后续输入``(关闭)
        const val TYPE_TWO_E = 6
        // 代码块(```)
        const val TYPE_MUL_B = 7
        // 代码块后续输入为文本
        const val TYPE_MUL_T = 8
        // 代码块后续输入``` (关闭)
        const val TYPE_MUL_E = 9
    }
    /**
     * Holds the characters consumed since the last getData, backticks and escaped pairs included.
     */
    private val codeBuffer = StringBuilder()
    /**
     * Persists across parse calls, so a span can be split over streamed chunks; closing a span or
     * calling reset returns it to STATUS_NULL.
     */
    private var codeStatus = 0
    private var actionType = 0
    /**
     * Empty until the first reset; typing reuses a code block view only when that view's tag id
     * equals this value.
     */
    private var viewId:String = ""
    /**
     * Returns 0 when nothing is taken, 1 for one character, 2 for an escaped backtick, -1 when a
     * lone trailing backslash needs more input, and -2 for an escaped backtick outside any span,
     * which this plugin leaves alone. isMore tells whether more input will follow the current
     * text.
     */
    override fun parse(preTyping: String, isMore: Boolean): Int {
        if(preTyping.isEmpty()) {
            return 0
        }

        // escape runs first, so a backslash-backtick pair never reaches the state machine and can
        // neither open nor close a span.
        val escape = escape(preTyping, isMore)
        if (escape == -1) {
            return -1
        } else if (escape == -2) {
            return -2
        } else if (escape > 0) {
            return escape
        }

        val c = preTyping[0]
        // Example with "```x": NULL goes to 1 and then to 3, both with TYPE_LATER; the third
        // backtick gives STATUS_MULTI_OPEN_T with TYPE_MUL_B, and x gives TYPE_MUL_T. A
        // non-backtick after a single backtick gives TYPE_ONE_B instead, and after two backticks
        // it gives TYPE_TWO_B.
        val findCodeChar: Boolean = when(codeStatus) {
            STATUS_NULL -> {
                if (c == '`'){
                    codeStatus = STATUS_SINGLE_OPEN_F
                    actionType = TYPE_LATER
                    true
                }else {
                    codeStatus = STATUS_NULL
                    actionType = TYPE_NULL
                    false
                }
            }
            STATUS_SINGLE_OPEN_F -> {
                if (c == '`'){
                    codeStatus = STATUS_ESCAPE_OPEN_F
                    actionType = TYPE_LATER
                    true
                }else {
                    codeStatus = STATUS_SINGLE_OPEN_T
                    actionType = TYPE_ONE_B
                    true
                }
            }
            STATUS_SINGLE_OPEN_T -> {
                if (c == '`'){
                    codeStatus = STATUS_NULL
                    actionType = TYPE_ONE_E
                    true
                }else {
                    codeStatus = STATUS_SINGLE_OPEN_T
                    actionType = TYPE_ONE_T
                    true
                }
            }
            STATUS_ESCAPE_OPEN_F -> {
                if (c == '`'){
                    codeStatus = STATUS_MULTI_OPEN_T
                    actionType = TYPE_MUL_B
                    true
                }else {
                    codeStatus = STATUS_ESCAPE_OPEN_T
                    actionType = TYPE_TWO_B
                    true
                }
            }
            STATUS_ESCAPE_OPEN_T -> {
                if (c == '`'){
                    // A single backtick inside a double span is still span text (TYPE_TWO_T); only
                    // a second backtick right after it closes the span.
                    codeStatus = STATUS_ESCAPE_CLOSE_F
                    actionType = TYPE_TWO_T
                    true
                }else {
                    codeStatus = STATUS_ESCAPE_OPEN_T
                    actionType = TYPE_TWO_T
                    true
                }
            }
            STATUS_ESCAPE_CLOSE_F -> {
                if (c == '`'){
                    codeStatus = STATUS_NULL
                    actionType = TYPE_TWO_E
                    true
                }else {
                    codeStatus = STATUS_ESCAPE_OPEN_T
                    actionType = TYPE_TWO_T
                    true
                }
            }
            STATUS_MULTI_OPEN_T -> {
                if (c == '`'){
                    // Closing backticks of a fenced block count as its text until the third one.
                    // Any other character between them falls back to STATUS_MULTI_OPEN_T, so
                    // "`x``" stays content.
                    codeStatus = STATUS_MULTI_CLOSE_F_1
                    actionType = TYPE_MUL_T
                    true
                }else {
                    codeStatus = STATUS_MULTI_OPEN_T
                    actionType = TYPE_MUL_T
                    true
                }
            }
            STATUS_MULTI_CLOSE_F_1 -> {
                if (c == '`'){
                    codeStatus = STATUS_MULTI_CLOSE_F_2
                    actionType = TYPE_MUL_T
                    true
                }else {
                    codeStatus = STATUS_MULTI_OPEN_T
                    actionType = TYPE_MUL_T
                    true
                }
            }
            STATUS_MULTI_CLOSE_F_2 -> {
                if (c == '`'){
                    codeStatus = STATUS_NULL
                    actionType = TYPE_MUL_E
                    true
                }else {
                    codeStatus = STATUS_MULTI_OPEN_T
                    actionType = TYPE_MUL_T
                    true
                }
            }
            else -> {
                actionType = TYPE_NULL
                false
            }
        }
        // Only taken characters are buffered; a TYPE_NULL character is left for the caller, and
        // parse returns 0.
        if(findCodeChar) {
            codeBuffer.append(c)
        }
        // Backticks still pending when the input ends are typed as plain text.
        if (actionType == TYPE_LATER && !isMore && preTyping.length == 1) {
            // preTyping.length == 1 means this is the last character of the input. When two
            // backticks are pending, one more backtick is put at the front of the buffer before
            // the text is emitted.
            if (codeStatus == STATUS_ESCAPE_OPEN_F) {
                codeBuffer.insert(0, '`')
            }
            // Back at STATUS_NULL with TYPE_ONE_E, getTag reports close and typing hands the
            // buffer to textRenderPlugin as plain text.
            codeStatus = STATUS_NULL
            actionType = TYPE_ONE_E
        }
        return if(findCodeChar) 1 else 0
    }

    /**
     * Clearing codeBuffer makes each call return only what parse took since the previous call;
     * actionType is kept and still drives getTag.
     */
    override fun getData(): CodeData {
        val data = CodeData(codeBuffer.toString(), actionType)
        codeBuffer.clear()
        return data
    }

    /**
     * Begin and text actions of all three kinds report open, and end actions report close. The tag
     * carries viewId and no content.
     */
    override fun getTag(): ViewTag {
        var status = "tag_status_null"

        when(actionType) {
            TYPE_ONE_B, TYPE_TWO_B, TYPE_MUL_B -> status = "tag_status_open"
            TYPE_ONE_T, TYPE_TWO_T, TYPE_MUL_T -> status = "tag_status_open"
            TYPE_ONE_E, TYPE_TWO_E, TYPE_MUL_E -> status = "tag_status_close"
        }
        return ViewTag(TAG, status, viewId, "")
    }

    /**
     * Single and double spans are drawn with textRenderPlugin's own tag, and the passed viewTag is
     * not used for them; only fenced blocks build or update a CodeBlockView.
     */
    override fun typing(
        context: Context,
        parentContainer: LinearLayout,
        data: CodeData,
        viewTag: ViewTag,
        beanV2: MsgBeanV2
    ) {
        when(data.action) {
            TYPE_ONE_B -> {
                // open
                val tag = textRenderPlugin.getTag()
                // typing has no branch for TYPE_LATER, so the held opening backtick is written
                // here as a literal prefix before the first span character.
                textRenderPlugin.typing(context, parentContainer, "`${data.data}", tag, beanV2)
            }
            TYPE_ONE_E -> {
                val tag = textRenderPlugin.getTag()
                textRenderPlugin.typing(context, parentContainer, data.data, tag, beanV2)
            }
            TYPE_ONE_T -> {
                val tag = textRenderPlugin.getTag()
                textRenderPlugin.typing(context, parentContainer, data.data, tag, beanV2)
            }
            TYPE_TWO_B -> {
                val tag = textRenderPlugin.getTag()
                // Same as TYPE_ONE_B, with the two held backticks written as the prefix.
                textRenderPlugin.typing(context, parentContainer, "``${data.data}", tag, beanV2)
            }
            TYPE_TWO_E -> {
                val tag = textRenderPlugin.getTag()
                textRenderPlugin.typing(context, parentContainer, data.data, tag, beanV2)
            }
            TYPE_TWO_T -> {
                val tag = textRenderPlugin.getTag()
                textRenderPlugin.typing(context, parentContainer, data.data, tag, beanV2)
            }
            TYPE_MUL_B -> {
                val cbView = CodeBlockView(context)
                // data ends with the third backtick, so with the two-backtick prefix the stored
                // content begins with the full fence that renderSpanned parses.
                var typing = "``${data.data}"
                cbView.tag = ViewTag(viewTag.type, viewTag.status, viewTag.id, typing)
                parentContainer.addView(cbView)
                render(cbView, typing)
            }
            TYPE_MUL_T -> {
                var cbView: CodeBlockView

                // The last child is reused only if its tag is a code tag, still open and from the
                // same viewId; otherwise a new CodeBlockView is appended. The cast assumes any
                // child passing that check is a CodeBlockView.
                if (parentContainer.childCount > 0 && parentContainer.getChildAt(parentContainer.childCount - 1).tag is ViewTag) {
                    val lastTag = parentContainer.getChildAt(parentContainer.childCount - 1).tag as ViewTag
                    if (lastTag.type == TAG && lastTag.status == "tag_status_open" && lastTag.id == viewTag.id){
                        // 修改这个View的内容
                        cbView = parentContainer.getChildAt(parentContainer.childCount -1) as CodeBlockView
                    }else {
                        // 新建View
                        cbView = CodeBlockView(context)
                        parentContainer.addView(cbView)
                    }
                }else {
                    cbView = CodeBlockView(context)
                    parentContainer.addView(cbView)
                }

                // Content accumulates in the view's tag: new data is appended and the whole text
                // is re-rendered, so each call redraws the block from its start. A view created
                // here starts from data alone, without a fence prefix.
                if(cbView.tag == null) {
                    var typing = "${data.data}"
                    cbView.tag = ViewTag(viewTag.type, viewTag.status, viewTag.id, typing)
                }else {
                    val currentTag = cbView.tag as ViewTag
                    var typing = currentTag.content + data.data
                    cbView.tag = ViewTag(viewTag.type, viewTag.status, viewTag.id, typing)
                }
                val currentTag = cbView.tag as ViewTag
                render(cbView, currentTag.content)
            }
            // Same lookup and append as TYPE_MUL_T, with the last fence backtick joining the
            // content. The tag takes the passed viewTag's status, which is close when it came from
            // getTag, so no later call reuses this view.
            TYPE_MUL_E -> {
                var cbView: CodeBlockView

                if (parentContainer.childCount > 0 && parentContainer.getChildAt(parentContainer.childCount - 1).tag is ViewTag) {
                    val lastTag = parentContainer.getChildAt(parentContainer.childCount - 1).tag as ViewTag
                    if (lastTag.type == TAG && lastTag.status == "tag_status_open" && lastTag.id == viewTag.id){
                        // 修改这个View的内容
                        cbView = parentContainer.getChildAt(parentContainer.childCount -1) as CodeBlockView
                    }else {
                        // 新建View
                        cbView = CodeBlockView(context)
                        parentContainer.addView(cbView)
                    }
                }else {
                    cbView = CodeBlockView(context)
                    parentContainer.addView(cbView)
                }

                if(cbView.tag == null) {
                    var typing = "${data.data}"
                    cbView.tag = ViewTag(viewTag.type, viewTag.status, viewTag.id, typing)
                }else {
                    val currentTag = cbView.tag as ViewTag
                    var typing = currentTag.content + data.data
                    cbView.tag = ViewTag(viewTag.type, viewTag.status, viewTag.id, typing)
                }
                val currentTag = cbView.tag as ViewTag
                render(cbView, currentTag.content)
            }
        }
    }

    private fun escape(preTyping: String, isMore: Boolean): Int {
        if(preTyping.isEmpty()) {
            return 0
        }

        // A backslash with nothing after it returns -1 only while more input is coming. At the end
        // of the input it returns 0, and parse then treats the backslash as an ordinary character.
        if(preTyping[0] == '\\') {
            if (preTyping.length == 1) {
                if (isMore) {
                    return -1
                }
                return 0
            }
            if (preTyping[1] == '`') {
                // 转义符
                val action = when (codeStatus) {
                    // Outside any span the pair returns -2 without being buffered.
                    STATUS_NULL -> -2
                    STATUS_SINGLE_OPEN_F -> {
                        codeStatus = STATUS_SINGLE_OPEN_T
                        actionType = TYPE_ONE_B
                        2
                    }
                    STATUS_SINGLE_OPEN_T -> {
                        actionType = TYPE_ONE_T
                        2
                    }
                    STATUS_ESCAPE_OPEN_F -> {
                        codeStatus = STATUS_ESCAPE_OPEN_T
                        actionType = TYPE_TWO_B
                        2
                    }
                    STATUS_ESCAPE_OPEN_T -> {
                        actionType = TYPE_TWO_T
                        2
                    }
                    STATUS_ESCAPE_CLOSE_F -> {
                        codeStatus = STATUS_ESCAPE_OPEN_T
                        actionType = TYPE_TWO_T
                        2
                    }
                    STATUS_MULTI_OPEN_T -> {
                        actionType = TYPE_MUL_T
                        2
                    }
                    // An escaped backtick between closing backticks breaks the close, so the block
                    // stays open at STATUS_MULTI_OPEN_T.
                    STATUS_MULTI_CLOSE_F_1 -> {
                        codeStatus = STATUS_MULTI_OPEN_T
                        actionType = TYPE_MUL_T
                        2
                    }
                    STATUS_MULTI_CLOSE_F_2 -> {
                        codeStatus = STATUS_MULTI_OPEN_T
                        actionType = TYPE_MUL_T
                        2
                    }
                    else -> 0
                }
                if(action > 0) {
                    // The backslash and the backtick are both buffered, so the span shows the
                    // escape as typed.
                    codeBuffer.append(preTyping.substring(0, 2))
                }
                return action
            }
        }
        return 0
    }

    /**
     * renderSpanned turns the accumulated markdown into styled text, which is set on the view's
     * inner code block through the MarkDownManager instance.
     */
    private fun render(cbView: CodeBlockView, typing:String) {
        var typingCode = renderSpanned(typing)
        MarkDownManager.getInstance().setParsedMarkdown(cbView.getCodeBlock(), typingCode)
    }

    /**
     * A new viewId from the clock means views made before this call no longer pass the id check in
     * typing, even if the last child is still open.
     */
    override fun reset() {
        codeBuffer.clear()
        codeStatus = STATUS_NULL
        actionType = TYPE_NULL
        viewId = System.currentTimeMillis().toString()
    }

}
