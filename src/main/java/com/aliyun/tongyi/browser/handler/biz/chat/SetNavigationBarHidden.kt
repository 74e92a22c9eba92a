/*
 * Turns a bridge call into a "setNavigationBarHidden" EventBus event, but first rejects a missing
 * payload.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView

import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.kit.utils.MessageCallback

import org.greenrobot.eventbus.EventBus

/**
 * 隐藏导航栏
 */
object SetNavigationBarHidden : HandlerInterface {

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        // A null or empty payload fails here with RET_PARAM_ERR and posts no event.
        if (params.isNullOrEmpty()) {
            callback.error(WVResult.RET_PARAM_ERR)
            return
        }
        // A negative result calls error() with no arguments, so the subscriber's message does not
        // reach the page. Compare the handlers that pass HY_PARAM_ERR and the message.
        EventBus.getDefault().post(
            WVMessageEvent(
                "setNavigationBarHidden",
                params,
                MessageCallback { result : Boolean, message : String ->
                    if (result) {callback.success()} else {callback.error()}
                },
                callback.webview
            )
        )
    }
}
