/*
 * Relays a request to hide the stop button as a "setStopBtnHidden" event on the default EventBus.
 * The raw params pass through unvalidated.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView

import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.kit.utils.MessageCallback

import org.greenrobot.eventbus.EventBus

/**
 * 设置停止按钮隐藏
 */
object SetStopBtnHidden : HandlerInterface {

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        // The subscriber decides the outcome through the MessageCallback. A false result reaches
        // the page as HY_PARAM_ERR carrying the subscriber's message.
        EventBus.getDefault().post(
            WVMessageEvent(
                "setStopBtnHidden",
                params,
                MessageCallback { result : Boolean, message : String ->
                    if (result) {callback.success()} else {callback.error("HY_PARAM_ERR", message)}
                },
                callback.webview
            )
        )

    }
}
