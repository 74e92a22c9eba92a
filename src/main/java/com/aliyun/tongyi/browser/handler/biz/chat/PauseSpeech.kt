/*
 * Asks an EventBus subscriber to pause speech by posting a pauseSpeech WVMessageEvent whose
 * payload is a PauseSpeechParam built here, not taken from the page.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import org.greenrobot.eventbus.EventBus

object PauseSpeech : HandlerInterface {

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        action: String?,
        callback: WVCallBackContext
    ) {

        // The action argument is not used; the reason is always the id of
        // EnumChatTTSStopSource.PAUSE.
        EventBus.getDefault().post(
            WVMessageEvent(
                "pauseSpeech",
                PauseSpeechParam(EnumChatTTSStopSource.PAUSE.id),
                { isSuccess, result ->
                    if (isSuccess) {
                        callback.success()
                    } else {
                        // Errors carry RET_PARAM_ERR and the subscriber's result, while success
                        // returns no data.
                        callback.error(WVResult.RET_PARAM_ERR, result)
                    }
                }, callback.webview
            )
        )
    }

}
