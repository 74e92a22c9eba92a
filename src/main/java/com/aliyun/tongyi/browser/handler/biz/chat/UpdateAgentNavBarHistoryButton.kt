/*
 * Forwards history-button state updates from the page to the default EventBus. Missing params are
 * refused before posting.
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
 * 更新导航栏历史记录按钮状态
 */
object UpdateAgentNavBarHistoryButton : HandlerInterface {

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        // An empty or null payload fails with RET_PARAM_ERR, and no event is posted.
        if (params.isNullOrEmpty()) {
            callback.error(WVResult.RET_PARAM_ERR)
            return
        }
        // The event name "setNavBarHistoryBtnSelected" differs from this object's name.
        // Subscribers must match this exact string. On failure, error() is called without the
        // subscriber's message.
        EventBus.getDefault().post(
            WVMessageEvent(
                "setNavBarHistoryBtnSelected",
                params,
                MessageCallback { result : Boolean, message : String ->
                    if (result) { callback.success() } else { callback.error() }
                },
                callback.webview
            )
        )
    }
}
