/*
 * Passes the page's params, unchanged and possibly null, to an EventBus subscriber under
 * "wv_send_digital_human_message". It returns that subscriber's outcome to the page.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

object SendDigitalHumanMessage : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        // The subscriber's message is returned on both paths: as the success payload, or as the
        // detail of an "HY_PARAM_ERR" error.
        EventBus.getDefault().post(WVMessageEvent("wv_send_digital_human_message", params, { success, message ->
            if (success){
                callback.success(message)
            } else {
                callback.error("HY_PARAM_ERR", message)
            }
        }, callback.webview))
    }
}
