/*
 * Sends the page's request to change the agent background image over EventBus, together with the
 * raw params, and answers the page once the result lambda is called.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * 通知端侧更换图片
 */
object ChangeAgentBgImage : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        EventBus.getDefault().post(WVMessageEvent("changeAgentBgImage", params, { success, message ->
            if (success) {
                callback.success()
            } else {
                // Failure answers with the HY_PARAM_ERR code plus the message, while success
                // returns no payload.
                callback.error("HY_PARAM_ERR", message)
            }
        }, callback.webview))
    }
}
