/*
 * Posts the page's chat input status change as "wv_event_update_chat_input_status" on the default
 * EventBus, forwarding the params unchanged.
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
 * 修改底部聊天UI状态
 */
object UpdateChatInputStatus : HandlerInterface {

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        // No validation is done here, so null or empty params reach the subscriber. A false result
        // returns HY_PARAM_ERR with the subscriber's message.
        EventBus.getDefault().post(
            WVMessageEvent(
                "wv_event_update_chat_input_status",
                params,
                MessageCallback { result : Boolean, message : String ->
                    if (result) {callback.success()}
                    else {callback.error("HY_PARAM_ERR", message)}
                },
                callback.webview
        ))
    }
}
