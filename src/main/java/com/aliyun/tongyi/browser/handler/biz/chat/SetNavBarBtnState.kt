/*
 * Relays the page's params as a "setNavBarBtnState" event over EventBus. It finishes the bridge
 * call when a subscriber invokes the result lambda.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

object SetNavBarBtnState: HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        // Null or empty params end the call with RET_PARAM_ERR, and nothing is posted.
        if (params.isNullOrEmpty()) {
            callback.error(WVResult.RET_PARAM_ERR)
            return
        }
        // Neither branch returns the subscriber's message to the page.
        EventBus.getDefault().post(WVMessageEvent("setNavBarBtnState", params, { success, message ->
            if (success) {
                callback.success()
            } else {
                callback.error()
            }
        }, callback.webview))
    }
}
