/*
 * Reports to the page the input function buttons registered for one agent and the current chat
 * model. Both values come from static holders. Each is serialised with fastjson and parsed back
 * into org.json types, so it can be nested in the result object given to WVResult.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView
import com.alibaba.fastjson.JSON
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.chatcard.TYAgentChatConfigHelper
import com.aliyun.tongyi.widget.inputview.TopToolBarAdapter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import org.json.JSONArray
import org.json.JSONException

/**
 * 获取端侧Agent的导航栏和输入工具信息
 */
object GetAgentNavAndInputConfig : HandlerInterface {

    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        val jsonObject = JSON.parseObject(params)
        val agentId = jsonObject.getString("agentId")
        try {
            // Looks up the button list by agentId, and an id with no entry gives null.
            val funButtons = TopToolBarAdapter.agentFunctionMap[agentId] as List<InputFunButton>?
            var model = TYAgentChatConfigHelper.currentModel
            val result = org.json.JSONObject()
            // Each field is added only when present, so with neither set the page gets empty data.
            if (funButtons != null) {
                // The round trip through a JSON string turns the list into an org.json array that
                // result can hold.
                result.put("funButtons", JSONArray(JSON.toJSONString(funButtons)))
            }
            if (model != null) {
                result.put("model", org.json.JSONObject(JSON.toJSONString(model)))
            }
            val wvResult = WVResult()
            wvResult.setData(result)
            callback.success(wvResult)
        } catch (e: JSONException) {
            e.printStackTrace()
            callback.error()
        }
    }
}
