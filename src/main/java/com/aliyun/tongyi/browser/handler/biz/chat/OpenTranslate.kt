/*
 * Hands an openTranslate request from the page to the default EventBus as a WVMessageEvent with
 * the raw action string and the calling webview.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

object OpenTranslate : HandlerInterface {
    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        action: String?,
        callback: WVCallBackContext
    ) {
        EventBus.getDefault().post(WVMessageEvent(
            "openTranslate",
            action, { isSuccess, result ->
                if (isSuccess) {
                    // Only the outcome reaches the page, because success and error both drop the
                    // subscriber's result.
                    callback.success()
                } else {
                    callback.error()
                }
            }, callback.webview
        ))
    }
}
