/*
 * Turns conversation commands into intents aimed at ConversationService and starts them with
 * startForegroundServiceCompat. Each public method picks an action and optional string extras, and
 * every one of them goes through updateAction. updateAction drops the three stop actions when the
 * service is not running, so a stop request does not start an idle service. The play, pause and
 * start actions are always sent.
 */
package com.aliyun.tongyi.conversation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.aliyun.tongyi.conversation.ConversationConstants.ACTION_PAUSE_SPEECH
import com.aliyun.tongyi.conversation.ConversationConstants.ACTION_PLAY_SPEECH
import com.aliyun.tongyi.conversation.ConversationConstants.ACTION_START_SSE
import com.aliyun.tongyi.conversation.ConversationConstants.ACTION_STOP
import com.aliyun.tongyi.conversation.ConversationConstants.ACTION_STOP_SPEECH
import com.aliyun.tongyi.conversation.ConversationConstants.ACTION_STOP_SSE
import com.aliyun.tongyi.conversation.ConversationConstants.KEY_SSE_PARAMS
import com.aliyun.tongyi.conversation.service.ConversationService
import com.aliyun.tongyi.kit.utils.startForegroundServiceCompat
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource

object IntentActionHelper {

    /**
     * Only stop actions are listed here; ACTION_PAUSE_SPEECH is not, so a pause still starts the
     * service when it is idle.
     */
    private val needCheckRunningActionSet = setOf(
        ACTION_STOP,
        ACTION_STOP_SSE,
        ACTION_STOP_SPEECH
    )

    fun callSSE(context: Context, params: String) {
        updateAction(context, ACTION_START_SSE, mapOf(KEY_SSE_PARAMS to params))
    }

    fun stopSSE(context: Context) {
        updateAction(context, ACTION_STOP_SSE)
    }

    fun playSpeech(context: Context, args: Map<String, String>) {
        updateAction(context, ACTION_PLAY_SPEECH, args)
    }

    /**
     * The stop source id travels in the stop_source extra, and callers that pass nothing report
     * ELSE.
     */
    fun stopSpeech(context: Context, stopSource: EnumChatTTSStopSource = EnumChatTTSStopSource.ELSE) {
        updateAction(context, ACTION_STOP_SPEECH, mapOf("stop_source" to stopSource.id))
    }

    fun pauseSpeech(context: Context, stopSource: EnumChatTTSStopSource) {
        updateAction(context, ACTION_PAUSE_SPEECH, mapOf("stop_source" to stopSource.id))
    }


    /**
     * Each args entry becomes a string extra; null or empty args leave the intent with no extras.
     */
    private fun updateAction(context: Context, action: String, args: Map<String, String>? = null) {
        // For example, stopSSE while ConversationService.isRun() is false returns here and sends
        // no intent.
        if (needCheckRunningActionSet.contains(action) && !ConversationService.isRun()) {
            return
        }

        val intent = Intent(context, ConversationService::class.java)
        intent.action = action

        if (args?.isNotEmpty() == true) {
            val bundle = Bundle()
            args.forEach {
                bundle.putString(it.key, it.value)
            }
            intent.putExtras(bundle)
        }
        context.startForegroundServiceCompat(intent)
    }
}
