/*
 * Relays the page's "playSpeech" call over EventBus as a WVMessageEvent. A subscriber reports back
 * through the lambda, and that lambda completes the bridge callback.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

object PlaySpeech : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        // The page gets an answer only when a subscriber invokes this lambda. On failure, the
        // subscriber's message is returned under the "HY_PARAM_ERR" code.
        EventBus.getDefault().post(WVMessageEvent("playSpeech", params, { success, message ->
            if (success){
                callback.success()
            } else {
                callback.error("HY_PARAM_ERR", message)
            }
        }, callback.webview))
    }
}
