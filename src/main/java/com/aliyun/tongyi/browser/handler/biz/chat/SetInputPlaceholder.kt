/*
 * Posts the page's params as a "setInputPlaceholder" event on EventBus. Once a subscriber reports
 * success, it answers with a JSON status object.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 设置输入框placeholder
 * return { "status": true }
 */
object SetInputPlaceholder : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        // Params go through unchecked, even when null or empty.
        EventBus.getDefault().post(WVMessageEvent("setInputPlaceholder", params, { success, message ->
            if(success){
                // The success reply is always the string {"status":true}, and the subscriber's
                // message is ignored. Failure returns a bare error.
                val jsonObject = JSONObject()
                jsonObject.put("status", true)
                callback.success(jsonObject.toString())
            }else{
                callback.error()
            }
        }, callback.webview))
    }
}
