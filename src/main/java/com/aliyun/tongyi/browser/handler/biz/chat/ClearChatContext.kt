/*
 * Clears an agent's stored session and tells listeners to clear its chat context, then returns to
 * the page the message they report back, as sessionId. The agent id is read from params with
 * fastjson, and the session is cleared before the event is posted.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.alibaba.fastjson.JSON
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.agent.conversation.ConversationUtils
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * 清理智能体对话上下文
 */
object ClearChatContext : HandlerInterface {

    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        try {
            // Null params make fastjson return null, so the next line throws, and the outer catch
            // turns that into callback.error().
            val jsonObject = JSON.parseObject(params)
            val agentId = jsonObject.getString("agentId")
            ConversationUtils.clearSessionId(agentId)
            EventBus.getDefault().post(
                WVMessageEvent("message_lifecycle_agent_conversation_clear_chat_context", agentId, { _: Boolean, message ->
                    val result = JSONObject()
                    try {
                        // The success flag is ignored, so any reply is answered as success;
                        // org.json drops a key put with a null value, so a null message gives the
                        // page {}.
                        result.put("sessionId", message)
                    } catch (e: JSONException) {
                        callback.error()
                        return@WVMessageEvent
                    }
                    callback.success(result.toString())
                }, callback.webview)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            callback.error()
        }
    }
}
