package com.aliyun.tongyi.browser.handler.internal.aiNote

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView

import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent

import org.greenrobot.eventbus.EventBus

/**
 * 发送笔记消息: the page's params go to the chat as a "sendNoteMessage" event; the page gets a bare
 * success or error once the chat has handled it.
 */
object SendMessage : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        EventBus.getDefault().post(
            WVMessageEvent(
                "sendNoteMessage",
                params,
                { isSend, _ ->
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
