/*
 * Asks a native listener for the input box contents by posting a getInputData WVMessageEvent over
 * EventBus with the raw params and the calling webview.
 */
package com.aliyun.tongyi.browser.handler.internal.aiNote

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView

import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent

import org.greenrobot.eventbus.EventBus

/**
 * 获取输入框的数据
 */
object GetInputData : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {

        EventBus.getDefault().post(
            WVMessageEvent(
                "getInputData",
                params,
                { isSend, data ->
                    if (isSend) {
                        // On success the listener's data goes straight back to the page, while a
                        // false flag yields a bare error.
                        callback.success(data)
                    } else {
                        callback.error()
                    }
                },
                callback.webview
            )
        )
    }
}
