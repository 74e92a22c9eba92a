/*
 * Takes a smart-writing note from the page, wraps it in the card message format and posts it over
 * EventBus as a sendSmartWriteAINoteMessage WVMessageEvent. The params carry a jsonString field
 * whose value is itself JSON, and that inner object becomes the card's ext.info. The listener's
 * send flag then decides between success and error.
 */
package com.aliyun.tongyi.browser.handler.internal.smartWriteAINote

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.kit.utils.JsonUtil

import org.greenrobot.eventbus.EventBus

object SendSmartWriteMessageHandler : HandlerInterface {
    private const val TAG = "SendSmartWriteMessage"

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        val args = JsonUtil.parseObject(params ?: "")
        val datajson = args?.getString("jsonString") ?: ""
        // When the inner JSON yields null, the handler returns without answering the callback.
        val data = JsonUtil.parseObject(datajson) ?: return
        EventBus.getDefault().post(
            WVMessageEvent(
                "sendSmartWriteAINoteMessage",
                createNativeSendMsg(data),
                { isSend, result ->
                    if (isSend) {
                        callback.success()
                    } else {
                        callback.error()
                    }
                },
                callback.webview
            )
        )
    }

    /**
     * Builds a map with inputText, userAction save_smart_writing, actionSource, sceneLabel and
     * cardList. cardList is a one-element array holding a card with content, cardCode
     * smart_writing_info and ext.info set to jo. The apply block stores the array in cardMap.
     */
    private fun createNativeSendMsg(jo: JSONObject): JSONObject {

        val temp = JSONObject()
        temp["content"] = "保存编辑"
        temp["cardCode"] = "smart_writing_info"
        val ext = JSONObject()
        ext["info"] = jo
        temp["ext"] = ext

        val cardMap = JSONObject()
        cardMap["inputText"] = "保存编辑"
        cardMap["userAction"] = "save_smart_writing"
        cardMap["actionSource"] = "smart_writing"
        cardMap["sceneLabel"] = "smart_writing"
        JSONArray()
            .apply {
                add(temp)
                cardMap["cardList"] = this
            }
        return cardMap
    }
}
