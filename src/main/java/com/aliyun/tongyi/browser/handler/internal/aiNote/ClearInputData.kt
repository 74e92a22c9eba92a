/*
 * Forwards the page's request to clear the input box over EventBus as a clearInputData
 * WVMessageEvent with the raw params and the calling webview, and lets the event's listener answer
 * through the lambda.
 */
package com.aliyun.tongyi.browser.handler.internal.aiNote

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView

import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent

import org.greenrobot.eventbus.EventBus

/**
 * 清除输入框的数据
 */
object ClearInputData : HandlerInterface {
    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        EventBus.getDefault().post(
            WVMessageEvent(
                "clearInputData",
                params,
                { isSend, data ->
                    if (isSend) {
                        callback.success()
                    } else {
                        callback.error()
                    }
                },
                callback.webview
            )
        )
    }
}
