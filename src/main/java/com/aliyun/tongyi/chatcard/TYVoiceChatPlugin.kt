/*
 * Exposes voice-chat actions to web pages through WindVane. For pages whose URL passes the host
 * whitelist, each known action name is turned into an EventBus MessageEvent with a fixed event
 * key, and any subscriber can handle it. Four of the actions answer the page as soon as the event
 * is posted. sendPrompt and openSharePanel instead put a callback inside the event and answer only
 * when that callback is invoked. Unknown actions and non-whitelisted pages return false, and no
 * event is posted for them.
 */
package com.aliyun.tongyi.chatcard

import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVCallBackContext

import com.aliyun.tongyi.browser.jsbridge.IHostFilter
import com.aliyun.tongyi.browser.utils.WebUtils
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger

import org.greenrobot.eventbus.EventBus

class TYVoiceChatPlugin : WVApiPlugin(), IHostFilter {

    companion object {
        private const val TAG = "TYVoiceChat"
        private const val START_RECORD = "startRecord"
        private const val CANCEL_RECORD = "cancelRecord"
        private const val STOP_RECORD = "stopRecord"
        private const val INTERRUPT_SPEECH = "interruptSpeech"
        private const val UPDATE_MESSAGE = "updateMessage"
        private const val SEND_PROMPT = "sendPrompt"
        private const val OPEN_SHARE_PANEL = "openSharePanel"
    }


    override fun execute(action: String, params: String, callback: WVCallBackContext): Boolean {

        // The URL of the calling WebView is checked before anything is posted.
        val targetUrl: String = callback.webview.url
        // A rejected page gets false back, and its callback is never invoked.
        if (!isWhiteHost(targetUrl)) {
            TLogger.info(TAG, "execute: " + action + " targetUrl: " + targetUrl)

            return false
        }

        TLogger.debug(TAG, "execute: " + action + "\t params:" + params)

        when (action) {
            START_RECORD -> {

                // Posted with an empty payload; success here only confirms that the event was
                // posted, not that recording started.
                EventBus.getDefault().post(MessageEvent("event_voice_chat_start_record", ""))
                callback.success()
            }

            CANCEL_RECORD -> {

                EventBus.getDefault().post(MessageEvent("event_voice_chat_cancel_record", ""))
                callback.success()
            }

            STOP_RECORD -> {
                EventBus.getDefault().post(MessageEvent("event_voice_chat_stop_record", ""))
                callback.success()
            }

            INTERRUPT_SPEECH -> {

                EventBus.getDefault().post(MessageEvent("event_voice_chat_interrupt", ""))
                callback.success()
            }

            UPDATE_MESSAGE -> {

                // The raw params string from the page is forwarded unchanged as the event payload.
                EventBus.getDefault().post(
                    MessageEvent(
                        "event_voice_chat_update_message",
                        params
                    )
                )
                callback.success()
            }

            SEND_PROMPT -> {

                // The page is answered only from inside this lambda, with success or with error
                // "HY_FAILED" and the given error, so it gets no reply unless some subscriber
                // invokes it.
                EventBus.getDefault().post(
                    MessageEvent(
                        "event_voice_chat_send_prompt",
                        params
                    ) { result, error ->
                        if (result) {
                            callback.success()
                        } else {
                            callback.error("HY_FAILED", error)
                        }
                    }
                )
            }

            // Follows the same deferred-reply pattern as sendPrompt, under a different event key.
            OPEN_SHARE_PANEL -> {
                EventBus.getDefault().post(
                    MessageEvent(
                        "event_voice_open_share_panel",
                        params
                    ) { result, error ->
                        if (result) {
                            callback.success()
                        } else {
                            callback.error("HY_FAILED", error)
                        }
                    }
                )
            }
            else -> return false
        }
        // Reached for every known action, including the deferred ones whose page reply comes
        // later.
        return true
    }

    override fun isWhiteHost(url: String): Boolean {
        return WebUtils.isWhiteHost(url)
    }
}
