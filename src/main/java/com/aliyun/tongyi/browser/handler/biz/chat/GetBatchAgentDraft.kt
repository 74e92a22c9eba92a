/*
 * Collects cached drafts for a list of agents and returns them to the page as {"drafts": [...]}.
 * Each entry is built as a fastjson object, and the whole list is then wrapped in org.json types
 * for the WVResult.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.utils.AgentConversationUtils
import org.json.JSONException

/**
 * 批量获取端侧草稿箱的内容
 */
object GetBatchAgentDraft : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        val jsonObject = JSON.parseObject(params)
        val agentIds = jsonObject?.getJSONArray("agentIds")
        val jsonArray = ArrayList<Any>()
        // Missing params, or an absent or empty agentIds array, skip the loop and give
        // {"drafts":[]}.
        if (agentIds != null && agentIds.size > 0) {
            val size = agentIds.size
            for (i in 0 until size) {
                val agentCacheBean = AgentConversationUtils.getConversationContent(agentIds.getString(i))
                // Agents with no cache entry or an empty draft are left out: for ids [a, b] where
                // only a has text, the array has one entry.
                if (agentCacheBean != null && agentCacheBean.chatContent!!.isNotEmpty()) {
                    val item = JSONObject()
                    // agentId is taken from the cached bean, not from the request array.
                    item["agentId"] = agentCacheBean.agentId
                    item["draft"] = agentCacheBean.chatContent
                    jsonArray.add(item)
                }
            }
        }

        try {
            val result = org.json.JSONObject()
            result.put("drafts", org.json.JSONArray(jsonArray))
            val wvResult = WVResult()
            wvResult.setData(result)
            callback.success(wvResult)
        } catch (e: JSONException) {
            e.printStackTrace()
            callback.error()
        }
    }
}
