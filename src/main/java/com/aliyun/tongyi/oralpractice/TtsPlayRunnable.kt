/*
 * Wraps one text-to-speech playback request as a no-argument function, so it can be stored and run
 * later. Running it calls VoiceBroadcastUtils.play with the stored values and a fixed
 * conversation-service source.
 */
package com.aliyun.tongyi.oralpractice

import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.tts.broadcast.VoiceAudioListener
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.tts.enums.EnumChatTTSPlaySource
import okhttp3.sse.EventSourceListener

/**
 * The event source listener may be null, and it is passed through as is.
 */
class TtsPlayRunnable(
    private val speechType: String,
    private val msgBeanV2: MsgBeanV2,
    private val agentId: String,
    private val scene: String,
    private val speechEventSourceListener: EventSourceListener?,
    private val speechAudioListener: VoiceAudioListener,
) : () -> Unit {

    override fun invoke() {
        VoiceBroadcastUtils.play(
            EnumChatTTSPlaySource.CONVERSATION_SERVICE,
            speechType,
            msgBeanV2,
            agentId,
            scene,
            speechEventSourceListener,
            speechAudioListener,
        )
    }
}
