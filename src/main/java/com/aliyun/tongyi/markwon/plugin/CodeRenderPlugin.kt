/*
 * Recognizes backtick-delimited code in streamed markdown one character at a time and renders it.
 * parse drives a state machine over codeStatus, appending each consumed character to codeBuffer
 * and setting actionType; escape gets the first look so backslash-backtick pairs are consumed
 * before any delimiter counting. getData takes the buffer and action and clears the buffer, and
 * getTag turns the action into an open or close status carrying the viewId set by reset. typing
 * sends single- and double-backtick spans to the text plugin as plain text, while triple-backtick
 * content is accumulated in a CodeBlockView's tag and rendered in full on each update.
 */
package com.aliyun.tongyi.markwon.plugin

import android.content.Context
import android.widget.LinearLayout
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.markwon.BlockRenderPlugin
import com.aliyun.tongyi.markwon.BubbleRender
import com.aliyun.tongyi.markwon.MarkDownManager
import com.aliyun.tongyi.markwon.ViewTag

class CodeRenderPlugin(context: Context, render: BubbleRender, val textRenderPlugin: TextRenderPlugin) :
    BlockRenderPlugin<CodeRenderPlugin.CodeData>(context, render) {

    /**
     * Holds the characters consumed by parse and escape since the last getData or reset; getData
     * hands them out and empties it.
     */
    private val codeBuffer = StringBuilder()

    // 状态TAG
    private var codeStatus = STATUS_NULL

    // 操作TAG
    private var actionType = TYPE_NULL

    /**
     * Put into every tag from getTag until the next reset, which sets it from the current time;
     * typing compares it to decide whether to keep appending to the last code block view.
     */
    private var viewId = ""

    companion object {
        const val TAG = "code"

        const val TYPE_NULL = -1
        /**
         * Set while backticks are still being counted and nothing can be rendered yet; typing has
         * no branch for it or for TYPE_NULL.
         */
        const val TYPE_LATER = 0

        const val TYPE_ONE_B = 1
        const val TYPE_TWO_B = 4
        const val TYPE_MUL_B = 7

        const val TYPE_ONE_T = 2
        const val TYPE_TWO_T = 5
        const val TYPE_MUL_T = 8

        const val TYPE_ONE_E = 3
        const val TYPE_TWO_E = 6
        const val TYPE_MUL_E = 9

        // 空
        const val STATUS_NULL = 0

        /**
         * SINGLE states follow one opening backtick, ESCAPE states two and MULTI states three; the
         * _F states are entered while backticks are still arriving, the _T states once content has
         * begun, and the CLOSE states count closing backticks.
         */
        const val STATUS_SINGLE_OPEN_T = 2

        const val STATUS_SINGLE_OPEN_F = 1

        const val STATUS_ESCAPE_OPEN_T = 4

        const val STATUS_ESCAPE_OPEN_F = 3

        const val STATUS_MULTI_OPEN_T = 6

        const val STATUS_MULTI_CLOSE_F_1 = 7

        const val STATUS_MULTI_CLOSE_F_2 = 8

        const val STATUS_ESCAPE_CLOSE_F = 5
    }

    /**
     * Returns the machine to STATUS_NULL and starts a new viewId, so views created afterwards are
     * not matched to earlier code blocks.
     */
    override fun reset() {
        codeBuffer.clear()
        codeStatus = STATUS_NULL
        actionType = TYPE_NULL
        viewId = "${System.currentTimeMillis()}"
    }


    /**
     * 按反引号的个数（单个、两个、三个）推进代码块状态机，
     * 返回消耗的字符数；-1 表示需要更多输入，-2 表示转义的反引号不属于代码块
     */
    override fun parse(preTyping: String, isMore: Boolean): Int {
        if (preTyping.isEmpty()) return 0

        // A result of 0 falls through to the single-character machine below; 2 means a
        // backslash-backtick pair was already consumed and the state updated.
        val result = escape(preTyping, isMore)
        if (result == -1 || result == -2) {
            return result;
        }
        if (result > 0) {
            return result
        }
        val charAt = preTyping[0]
        // 0: 不属于这里的文本
        // 1: 属于这里，消耗了一个字符
        var i = 1
        // Example for ``a``: the two backticks move NULL to SINGLE_OPEN_F to ESCAPE_OPEN_F under
        // TYPE_LATER, 'a' moves to ESCAPE_OPEN_T with TYPE_TWO_B, the next backtick to
        // ESCAPE_CLOSE_F with TYPE_TWO_T, and the last back to STATUS_NULL with TYPE_TWO_E.
        when (codeStatus) {
            STATUS_NULL -> {
                if (charAt == '`') {
                    codeStatus = STATUS_SINGLE_OPEN_F
                    actionType = TYPE_LATER
                } else {
                    codeStatus = STATUS_NULL
                    actionType = TYPE_NULL
                    // The character is not code: nothing is appended, and 0 tells the caller it
                    // was not consumed here.
                    i = 0
                }
            }

            STATUS_SINGLE_OPEN_F -> {
                if (charAt == '`') {
                    codeStatus = STATUS_ESCAPE_OPEN_F
                    actionType = TYPE_LATER
                } else {
                    // A non-backtick after exactly one backtick opens an inline span, and this
                    // character is its first content.
                    codeStatus = STATUS_SINGLE_OPEN_T
                    actionType = TYPE_ONE_B
                }
            }

            STATUS_SINGLE_OPEN_T -> {
                if (charAt == '`') {
                    codeStatus = STATUS_NULL
                    actionType = TYPE_ONE_E
                } else {
                    codeStatus = STATUS_SINGLE_OPEN_T
                    actionType = TYPE_ONE_T
                }
            }

            STATUS_ESCAPE_OPEN_T -> {
                if (charAt == '`') {
                    codeStatus = STATUS_ESCAPE_CLOSE_F
                    actionType = TYPE_TWO_T
                } else {
                    codeStatus = STATUS_ESCAPE_OPEN_T
                    actionType = TYPE_TWO_T
                }
            }

            // A third backtick commits to a fenced code block; any other character opens a
            // double-backtick span instead.
            STATUS_ESCAPE_OPEN_F -> {
                if (charAt == '`') {
                    codeStatus = STATUS_MULTI_OPEN_T
                    actionType = TYPE_MUL_B
                } else {
                    codeStatus = STATUS_ESCAPE_OPEN_T
                    actionType = TYPE_TWO_B
                }
            }

            STATUS_ESCAPE_CLOSE_F -> {
                if (charAt == '`') {
                    codeStatus = STATUS_NULL
                    actionType = TYPE_TWO_E
                } else {
                    // A lone backtick inside a double-backtick span does not close it, so the
                    // state returns to open.
                    codeStatus = STATUS_ESCAPE_OPEN_T
                    actionType = TYPE_TWO_T
                }
            }

            STATUS_MULTI_OPEN_T -> {
                if (charAt == '`') {
                    codeStatus = STATUS_MULTI_CLOSE_F_1
                    actionType = TYPE_MUL_T
                } else {
                    codeStatus = STATUS_MULTI_OPEN_T
                    actionType = TYPE_MUL_T
                }
            }

            // Closing a fenced block needs three backticks in a row; any other character in
            // CLOSE_F_1 or CLOSE_F_2 resets the count, and the backticks already read stay in the
            // content as TYPE_MUL_T.
            STATUS_MULTI_CLOSE_F_1 -> {
                if (charAt == '`') {
                    codeStatus = STATUS_MULTI_CLOSE_F_2
                    actionType = TYPE_MUL_T
                } else {
                    codeStatus = STATUS_MULTI_OPEN_T
                    actionType = TYPE_MUL_T
                }
            }

            STATUS_MULTI_CLOSE_F_2 -> {
                if (charAt == '`') {
                    codeStatus = STATUS_NULL
                    actionType = TYPE_MUL_E
                } else {
                    codeStatus = STATUS_MULTI_OPEN_T
                    actionType = TYPE_MUL_T
                }
            }

            else -> {
                actionType = TYPE_NULL
                i = 0
            }
        }

        // Only consumed characters are buffered, and that includes the backtick delimiters
        // themselves.
        if (i == 1) {
            codeBuffer.append(charAt)
        }
        return i
    }

    /**
     * Each call returns only text consumed since the previous call, because the buffer is cleared;
     * codeStatus and actionType are left unchanged.
     */
    override fun getData(): CodeData {
        val content = codeBuffer.toString()
        val action = actionType
        val codeData = CodeData(content, action)
        codeBuffer.clear()
        return codeData;
    }

    /**
     * End actions map to close, begin and content actions map to open, and TYPE_LATER or TYPE_NULL
     * map to null; the content field is always empty here.
     */
    override fun getTag(): ViewTag {
        return ViewTag(
            TAG, when (actionType) {
                TYPE_ONE_E, TYPE_TWO_E, TYPE_MUL_E -> ViewTag.TAG_STATUS_CLOSE
                TYPE_ONE_B, TYPE_TWO_B, TYPE_MUL_B, TYPE_ONE_T, TYPE_TWO_T, TYPE_MUL_T -> ViewTag.TAG_STATUS_OPEN
                else -> ViewTag.TAG_STATUS_NULL
            }, viewId, ""
        )
    }


    /**
     * The buffered text paired with the action that was current when it was taken.
     */
    data class CodeData(val data: String, val action: Int)

    /**
     * 单个、两个反引号的内容交给文本插件渲染，三个反引号的内容渲染到代码块视图
     */
    override fun typing(
        context: Context,
        parentContainer: LinearLayout,
        data: CodeData,
        viewTag: ViewTag,
        beanV2: MsgBeanV2
    ) {
        when (data.action) {

            TYPE_ONE_T, TYPE_TWO_T -> {
                // 行内代码，是单纯的文本
                val tag1 = textRenderPlugin.getTag()
                textRenderPlugin.typing(context, parentContainer, "${data.data}", tag1, beanV2)
            }

            TYPE_ONE_E, TYPE_TWO_E -> {
                // 行内代码，是单纯的文本
                val tag1 = textRenderPlugin.getTag()
                textRenderPlugin.typing(context, parentContainer, "${data.data}", tag1, beanV2)
            }

            // A backtick is prepended so the span's opening delimiter appears in the plain text.
            TYPE_ONE_B -> {
                // `code 这样的文本，属于原文本的范围
                val tag1 = textRenderPlugin.getTag()
                textRenderPlugin.typing(context, parentContainer, "`${data.data}", tag1, beanV2)
            }
            TYPE_TWO_B -> {
                // ``code 这样的文本，属于原文本的范围
                val tag1 = textRenderPlugin.getTag()
                textRenderPlugin.typing(context, parentContainer, "``${data.data}", tag1, beanV2)
            }

            // ```code 这样的，是新的块级代码块
            TYPE_MUL_B -> {
                // A new view is added for every begin action and tagged with the given tag, so
                // later TYPE_MUL_T calls carrying the same id can append to it.
                val cbView = CodeBlockView(context)
                cbView.tag = ViewTag(viewTag.type, viewTag.status, viewTag.id, "``${data.data}")
                parentContainer.addView(cbView)
                render(cbView, "``${data.data}")
            }

            // ```还没结束，记得渲染
            TYPE_MUL_T -> {
                val cbView: CodeBlockView
                // The last child is reused only when its tag is a code tag with open status and
                // the same id; otherwise a new CodeBlockView is appended.
                if (parentContainer.childCount > 0 && parentContainer.getChildAt(parentContainer.childCount - 1).tag is ViewTag &&
                    (TAG == (parentContainer.getChildAt(parentContainer.childCount - 1).tag as ViewTag).type &&
                            (parentContainer.getChildAt(parentContainer.childCount - 1).tag as ViewTag).status.contentEquals(
                                ViewTag.TAG_STATUS_OPEN
                            )) &&
                    (parentContainer.getChildAt(parentContainer.childCount - 1).tag as ViewTag).id == viewTag.id
                ) {
                    cbView = parentContainer.getChildAt(parentContainer.childCount - 1) as CodeBlockView
                } else {
                    cbView = CodeBlockView(context)
                    parentContainer.addView(cbView)
                }
                // A freshly created CodeBlockView has no tag, so its content starts with this
                // chunk; a reused view appends the chunk to the content held in its tag.
                if (cbView.tag == null) {
                    cbView.tag = ViewTag(viewTag.type, viewTag.status, viewTag.id, "${data.data}")
                } else {
                    cbView.tag = ViewTag(
                        viewTag.type,
                        viewTag.status,
                        viewTag.id,
                        (cbView.tag as ViewTag).content + "${data.data}"
                    )
                }
                // The whole accumulated content is rendered each time, not just the new chunk, so
                // the tag's content is what the block shows.
                render(cbView, (cbView.tag as ViewTag).content)
            }

            //```code结束
            TYPE_MUL_E -> {
                // This uses the same lookup as TYPE_MUL_T, so the chunk with the closing backticks
                // lands in the open block; if the given tag's status is close, later lookups stop
                // matching this view.
                val cbView: CodeBlockView
                if (parentContainer.childCount > 0 && parentContainer.getChildAt(parentContainer.childCount - 1).tag is ViewTag &&
                    (TAG == (parentContainer.getChildAt(parentContainer.childCount - 1).tag as ViewTag).type &&
                            (parentContainer.getChildAt(parentContainer.childCount - 1).tag as ViewTag).status.contentEquals(
                                ViewTag.TAG_STATUS_OPEN
                            )) &&
                    (parentContainer.getChildAt(parentContainer.childCount - 1).tag as ViewTag).id == viewTag.id
                ) {
                    cbView = parentContainer.getChildAt(parentContainer.childCount - 1) as CodeBlockView
                } else {
                    cbView = CodeBlockView(context)
                    parentContainer.addView(cbView)
                }
                if (cbView.tag == null) {
                    cbView.tag = ViewTag(viewTag.type, viewTag.status, viewTag.id, "${data.data}")
                } else {
                    cbView.tag = ViewTag(
                        viewTag.type,
                        viewTag.status,
                        viewTag.id,
                        (cbView.tag as ViewTag).content + "${data.data}"
                    )
                }
                render(cbView, (cbView.tag as ViewTag).content)
            }

        }
    }

    /**
     * Handles a backslash at the head of the input. It consumes the pair and returns 2 when a
     * backtick follows inside a span, returns -1 when the backslash is last and more input is
     * coming, and -2 for a backslash-backtick outside any span. Otherwise it returns 0, so parse
     * treats the backslash as an ordinary character.
     */
    private fun escape(preTyping: String, isMore: Boolean): Int {
        if (preTyping.isEmpty()) return 0
        if (preTyping[0] == '\\') {
            // 校验转义，遇到直接消费掉
            if (preTyping.length == 1) {
                return if (isMore) {
                    -1
                } else {
                    0
                }
            } else if (preTyping[1] == '`') {
                var i = 0
                when (codeStatus) {
                    // Outside code the escaped backtick is left alone and nothing is consumed.
                    STATUS_NULL -> {
                        //如果是空的话，直接跳出不做任何消费
                        return -2
                    }

                    // codeStatus and actionType both move to the opened span.
                    STATUS_SINGLE_OPEN_F -> {
                        // 单个反引号后的转义，变成单开
                        codeStatus = STATUS_SINGLE_OPEN_T
                        actionType = TYPE_ONE_B
                        i = 2
                    }

                    // Inside a span the escaped backtick is just content: the state stays, and the
                    // action becomes that span's content action.
                    STATUS_SINGLE_OPEN_T, STATUS_ESCAPE_OPEN_T, STATUS_MULTI_OPEN_T -> {
                        // 已在代码块内，直接消费转义
                        actionType = when (codeStatus) {
                            STATUS_SINGLE_OPEN_T -> TYPE_ONE_T
                            STATUS_ESCAPE_OPEN_T -> TYPE_TWO_T
                            else -> TYPE_MUL_T
                        }
                        i = 2
                    }

                    STATUS_ESCAPE_OPEN_F -> {
                        // 两个反引号后的转义，变成双开
                        codeStatus = STATUS_ESCAPE_OPEN_T
                        actionType = TYPE_TWO_B
                        i = 2
                    }

                    // The escaped backtick cancels a pending closing backtick and reopens the
                    // span, and actionType keeps its previous value.
                    STATUS_ESCAPE_CLOSE_F -> {
                        //如果是双闭，就变成双开。
                        codeStatus = STATUS_ESCAPE_OPEN_T
                        i = 2
                    }

                    // Any closing backticks counted so far are abandoned, and the block stays
                    // open.
                    STATUS_MULTI_CLOSE_F_1, STATUS_MULTI_CLOSE_F_2 -> {
                        //如果是多闭，就变成多开。
                        codeStatus = STATUS_MULTI_OPEN_T
                        i = 2
                    }

                    else -> i = 0

                }
                if (i > 0) {
                    // The backslash and the backtick are both kept in the buffer.
                    codeBuffer.append(preTyping.substring(0, i))
                }
                return i;

            }
        } else {
            return 0
        }
        return 0
    }


    /**
     * Converts the text to spanned markdown and sets it on the block's code TextView through
     * MarkDownManager.
     */
    private fun render(cbView: CodeBlockView, typing: String) {
        val renderSpanned = renderSpanned(typing)

        MarkDownManager.getInstance().setParsedMarkdown(cbView.codeBlock, renderSpanned)
    }
}
