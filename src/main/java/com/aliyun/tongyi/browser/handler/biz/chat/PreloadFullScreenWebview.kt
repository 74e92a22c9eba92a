/*
 * Posts the page's params on EventBus under "wv_event_preload_full_screen". It answers the bridge
 * call once a subscriber invokes the result lambda.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

object PreloadFullScreenWebview : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        // Unlike the plain-success handlers, this one returns the subscriber's message on success
        // as well. Whatever string the subscriber supplies therefore reaches the page on either
        // path.
        EventBus.getDefault().post(WVMessageEvent("wv_event_preload_full_screen", params, { success, message ->
            if (success){
                callback.success(message)
            } else {
                callback.error("HY_PARAM_ERR", message)
            }
        }, callback.webview))
    }
}
