/*
 * Stores or clears a per-agent input draft from a JSON bridge call. It works directly through
 * AgentConversationUtils rather than EventBus, so the callback is answered before the handler
 * returns.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.alibaba.fastjson.JSON
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.beans.AgentCacheBean
import com.aliyun.tongyi.utils.AgentConversationUtils

/**
 * 保存草稿
 * params: { "agentId": "...", "draft": "..." }
 */
object SetAgentDraft : HandlerInterface {
    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        // A null parse result becomes a null agentId here, and so takes the error path below.
        val paramObject = JSON.parseObject(params)
        val agentId = paramObject?.getString("agentId")
        if (agentId.isNullOrEmpty()) {
            callback.error()
            return
        }
        val draft = paramObject.getString("draft")
        // A missing or empty draft deletes the stored entry for this agent instead of saving a
        // blank draft.
        if (draft.isNullOrEmpty()) {
            AgentConversationUtils.removeConversationContent(context, agentId)
            callback.success()
            return
        }
        // An existing cached entry is updated in place. A fresh AgentCacheBean is created only
        // when none exists.
        var cacheBean = AgentConversationUtils.getConversationContent(agentId)
        if (cacheBean == null) {
            cacheBean = AgentCacheBean()
        }
        cacheBean.agentId = agentId
        cacheBean.isDraft = true
        cacheBean.chatContent = draft
        AgentConversationUtils.saveConversationContent(cacheBean)
        callback.success()
    }
}
