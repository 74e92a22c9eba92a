/*
 * Asks listeners over EventBus whether the chat input box capability is on, and returns their
 * reply message to the page unchanged.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * 获取对话输入框头能力是否开启
 */
object GetInputBoxEnabled : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        EventBus.getDefault().post(WVMessageEvent("getInputBoxEnabled", params, { success, message ->
            if (success) {
                callback.success(message)
            } else {
                // On failure the reply message is dropped and a bare error is returned.
                callback.error()
            }
        }, callback.webview))
    }
}
