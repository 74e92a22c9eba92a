/*
 * Base for plugins that render message bubble content with a BubbleRender. Subclasses override the
 * escape key, skip count, typing and reset hooks, and renderSpanned converts text with the shared
 * default Markwon renderer.
 */
package com.aliyun.tongyi.agent.markwon

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.widget.LinearLayout

import com.aliyun.tongyi.beans.MsgBeanV2

open abstract class RenderPlugin(private val render: BubbleRender ) {

    fun getRender(): BubbleRender {
        return render
    }

    /**
     * 会话Id对应的updateContent，文本变化时，上一次不一定是当前的前缀，处理方式不同
     * 如：MarkDown表格渲染
     */
    open fun getEscapeKey(): String {
        // An empty key is the default for plugins that need no special handling of text updates.
        return ""
    }


    /**
     *
     * @param preTyping 上一次打字文本
     * @param isMore true:补打字，false:正常打字
     */
    open fun skip (preTyping : String, isMore: Boolean): Int = 0

    /**
     *
     * @param parentContainer 插件交付的容器，可以交付多个TextView
     * @param renderContent 本次需要渲染的内容
     * @param typingIndex 上次渲染到的位置
     * @param beanV2 消息bean
     */
    open fun typing(context: Context, parentContainer: LinearLayout, renderContent: String, typingIndex: Int, beanV2: MsgBeanV2){
        // The default ignores renderContent and typingIndex and adds one normal TextView built by
        // the render.
        parentContainer.addView(render.createNormalTextView(context,beanV2, parentContainer))
    }

    open fun reset() {

    }

    fun renderSpanned(typing: String): Spanned {
        var spanned: Spanned
        try {
            spanned =  MarkDownManager.getInstance().toMarkdown(typing)
        }catch (e :Exception){
            // If markdown conversion throws, the raw text is shown unstyled.
            spanned = SpannableString(typing)
        }
        return spanned
    }
}
