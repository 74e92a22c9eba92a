/*
 * Forwards a page's request to hide navigation bar buttons as a "setNavBarBtnsHidden" event on the
 * default EventBus, leaving the payload for a subscriber to read.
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
 * 设置导航栏按钮隐藏
 */
object SetNavBarBtnsHidden : HandlerInterface {

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        // The params string is passed on unchecked, even when null or empty. The subscriber's
        // answer goes to the page as success, or as HY_PARAM_ERR with its message.
        EventBus.getDefault().post(
            WVMessageEvent(
                "setNavBarBtnsHidden",
                params,
                MessageCallback { result : Boolean, message : String ->
                    if (result) {callback.success()} else {callback.error("HY_PARAM_ERR", message)}
                },
                callback.webview
                )
        )
    }
}
