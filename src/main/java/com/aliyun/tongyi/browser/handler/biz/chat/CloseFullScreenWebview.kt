/*
 * Lets the page ask the host to close its full-screen webview by posting an EventBus event with
 * the raw params and a result lambda.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * 关闭全屏webview(h5控制容器关闭)
 */
object CloseFullScreenWebview : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        EventBus.getDefault().post(WVMessageEvent("wv_event_close_full_screen", params, { success, message ->
            if (success) {
                callback.success(message)
            } else {
                // Failure answers with HY_PARAM_ERR and the message, while success passes the
                // message through.
                callback.error("HY_PARAM_ERR", message)
            }
        }, callback.webview))
    }
}
