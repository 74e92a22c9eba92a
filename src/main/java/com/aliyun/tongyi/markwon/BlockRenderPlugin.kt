/*
 * Provides a base for plugins that render one kind of block in a chat bubble, with T as the type
 * of that block's data. parse reports through the PLUGIN_* codes whether the plugin claims the
 * text typed so far, waits for more, or gives up; it returns PLUGIN_IGNORE unless overridden.
 * typing draws the block and does nothing by default. typingBackData and renderSpanned fall back
 * to a plain Markdown text view built with the shared Markwon instance from
 * MarkDownManager.getInstance.
 */
package com.aliyun.tongyi.markwon

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.widget.LinearLayout

import com.aliyun.tongyi.beans.MsgBeanV2

/**
 * 块级渲染插件的基类
 */
abstract class BlockRenderPlugin<T>(val context: Context, val render: BubbleRender) {
    abstract fun getData(): T
    abstract fun getTag(): ViewTag

    /**
     * 将聊天内容或历史消息展示出来
     */
    open fun typing(
        context: Context,
        parentContainer: LinearLayout,
        data: T,
        tag: ViewTag,
        beanV2: MsgBeanV2
    ) {
    }

    open fun typingBackData(
        context: Context,
        parentContainer: LinearLayout,
        data: String,
        beanV2: MsgBeanV2
    ) {
        val textView = render.createNormalTextView(
            context,
            beanV2, parentContainer
        )
        parentContainer.addView(textView)
        textView.tag = ViewTag("text", "tag_status_open", "", data)
        MarkDownManager.getInstance().setParsedMarkdown(textView, renderSpanned((textView.tag as ViewTag).content))
    }


    /**
     * @return 解析结果 @PLUGIN_*
     */
    open fun parse(preTyping: String, isMore: Boolean): Int {
        // 默认支持接口渲染方式，这样子类都不用强制复写了
        return PLUGIN_IGNORE
    }

    /**
     * 本次消息结束
     */
    open fun reset() {}

    /**
     * 连续被插件无法处理的字符数量
     */
    open fun errorCount(): Int {
        return 0
    }

    open fun backData(): String {
        return ""
    }

    /**
     * If Markdown conversion throws, this returns an unstyled SpannableString of the same text, so
     * the raw characters still show.
     */
    fun renderSpanned(typing: String): Spanned {
        try {
            return MarkDownManager.getInstance().toMarkdown(typing)
        } catch (e: java.lang.Exception) {
        }
        return SpannableString(typing)
    }

    companion object {
        // 插件不处理
        const val PLUGIN_IGNORE = 0

        // 接下来的可能是自己需要的，请等待
        const val PLUGIN_WAITING = -1

        // 不是自己要处理的，请放弃（中断）
        const val PLUGIN_ESCAPE = -2

        // 解析出错了，请放弃（中断）
        const val PLUGIN_ERROR = -3
    }
}
