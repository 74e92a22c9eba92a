/*
 * Lets the page ask for keyboard focus on the chat input by posting an
 * event_input_view_show_keyboard MessageEvent on EventBus after a delay.
 */
package com.aliyun.tongyi.browser.handler.internal.mainChat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView

import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent

import org.greenrobot.eventbus.EventBus

/**
 * 会话页面-输入聚焦
 */
object FocusChatInput : HandlerInterface {

    /**
     * Returns at once without answering the callback. The post runs on the main looper 500 ms
     * later, and params are unused.
     */
    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        // 延迟500ms后聚焦输入框
        MainLooper.getInstance().postDelayed({
            EventBus.getDefault().post(MessageEvent("event_input_view_show_keyboard", ""))
        }, 500)
    }
}
