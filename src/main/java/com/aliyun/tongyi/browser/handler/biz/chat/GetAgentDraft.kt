/*
 * Returns one agent's locally cached draft text to the page as {"draft": ...} inside a WVResult.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView
import com.alibaba.fastjson.JSON
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.beans.AgentCacheBean
import com.aliyun.tongyi.utils.AgentConversationUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 获取端侧草稿箱的内容
 */
object GetAgentDraft : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        // Null params give a null object, so agentId is null and goes to the lookup as it is.
        val jsonObject = JSON.parseObject(params)
        val agentId = jsonObject?.getString("agentId")
        // With no cache entry, a fresh AgentCacheBean is used, so the page still gets a reply.
        val agentCacheBean = AgentConversationUtils.getConversationContent(agentId) ?: AgentCacheBean()

        try {
            val our = JSONObject()
            // org.json drops a key put with a null value, so a null chatContent gives empty data.
            our.put("draft", agentCacheBean.chatContent)
            val result = WVResult()
            result.setData(our)
            callback.success(result)
        } catch (e: JSONException) {
            e.printStackTrace()
            callback.error()
        }
    }
}
