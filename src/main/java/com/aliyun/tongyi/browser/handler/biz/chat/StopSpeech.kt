/*
 * Posts a "stopSpeech" event whose payload is the bridge params parsed into a StopSpeechParam.
 * Unlike the string-passing handlers, the subscriber gets a typed object or null.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView

import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.kit.utils.MessageCallback
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

/**
 * 停止语音播报
 */
object StopSpeech : HandlerInterface {

    /**
     * One Gson instance lives in the singleton and is reused on every call.
     */
    private val gson = Gson()

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        // runCatching turns malformed JSON into a null payload instead of a thrown exception, so
        // the event is still posted. A null params string also gives null.
        EventBus.getDefault().post(
            WVMessageEvent(
                "stopSpeech",
                runCatching { gson.fromJson(params, StopSpeechParam::class.java) }.getOrNull(),
                MessageCallback{ result : Boolean, message : String ->
                    if (result) {callback.success()} else {callback.error("HY_PARAM_ERR", message)}
                },
                callback.webview
            )
        )
    }
}
