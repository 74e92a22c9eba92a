/*
 * Defines a simpler renderer base than BlockRenderPlugin. By default, typing appends one normal
 * text view from the BubbleRender, skip reports zero characters to skip, and escapeKey is empty.
 * renderSpanned converts text with the shared Markwon instance from MarkDownManager.
 */
package com.aliyun.tongyi.markwon

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.widget.LinearLayout

import com.aliyun.tongyi.beans.MsgBeanV2

/**
 * 特化的 BlockPlugin，适合于本项目使用
 *
 */
abstract class RenderPlugin(val render: BubbleRender) {
    /**
     * 将聊天内容或历史消息展示出来
     */
    open fun typing(context: Context, parentContainer: LinearLayout, renderContent:String, typingIndex: Int, beanV2: MsgBeanV2) {
        parentContainer.addView(
            render.createNormalTextView(
                context, beanV2, parentContainer
            )
        )
    }

    /**
     * 可以做一些基本校验。
     * @param preTyping 输入全部内容
     * @return 此次未处理的跳过字符
     */
    open fun skip(preTyping: String, isMore: Boolean): Int {
        return 0
    }

    /**
     * If conversion throws, this returns the raw text as an unstyled span.
     */
    fun renderSpanned(typing: String): Spanned {
        try {
            return MarkDownManager.getInstance().toMarkdown(typing)
        } catch (e: Exception) {
        }
        return SpannableString(typing)
    }

    /**
     * 对应Plugin想要拿到的Key 用来进行分段，默认不换行
     */
    open val escapeKey: String
        get() = ""

    /**
     * 本次消息结束
     */
    open fun reset() {}

}
