/*
 * Relays a request to open a full-screen webview onto the default EventBus as a
 * wv_event_open_full_screen WVMessageEvent, with the raw action payload and the calling webview.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

object OpenFullScreenWebview : HandlerInterface {
    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        action: String?,
        callback: WVCallBackContext
    ) {
        // Nothing is answered here; the page hears back only when a subscriber invokes the lambda.
        EventBus.getDefault().post(
            WVMessageEvent(
                "wv_event_open_full_screen",
                action,
                { isSuccess, result ->
                    if (isSuccess) {
                        callback.success(result)
                    } else {
                        // Failures are tagged RET_PARAM_ERR, with the subscriber's result as the
                        // message.
                        callback.error(WVResult.RET_PARAM_ERR, result)
                    }
                }, callback.webview
            )
        )
    }
}
