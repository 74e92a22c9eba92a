package com.bririlin.kmp.base.tts

import com.bririlin.kmp.base.log.ULog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * One reading of the chat: its text goes through the synthesizer into PCM that the player plays.
 * Each change of its player status is told to the state listener (ChatTTSManager's global state).
 */
class TTSSession(
    val sessionId: String,
    private val player: IChatTTSPlayer,
    private val scope: CoroutineScope,
    val config: ChatTTSConfig,
    val audioConfig: TTSAudioConfig,
    val pageInfoExtra: Map<String, String>,
) {
    @Volatile
    private var playerStatus = TTSPlayerStatus.IDLE

    @Volatile
    var synthesizerStatus = TTSSynthesizerStatus.IDLE
        private set

    var lastError: String? = null
        private set

    private var stateListener: (() -> Unit)? = null
    private var job: Job? = null

    fun getPlayerStatus(): TTSPlayerStatus = playerStatus

    fun setOnStateChangedListener(listener: () -> Unit) {
        stateListener = listener
    }

    /** Reads the text aloud: synthesized on the manager's scope, then played. */
    fun speak(text: String) {
        job?.cancel()
        job = scope.launch {
            synthesizerStatus = TTSSynthesizerStatus.SYNTHESIZING
            val pcm = TTSSynthesizer.synthesize(text, audioConfig)
            if (pcm.isEmpty()) {
                synthesizerStatus = TTSSynthesizerStatus.ERROR_INVALID_TEXT_CONTENT
                return@launch
            }
            synthesizerStatus = TTSSynthesizerStatus.COMPLETE
            // stopped while the text was synthesized: nothing is played
            if (!isActive) return@launch
            player.play(pcm, audioConfig.sampleRate) {
                if (playerStatus == TTSPlayerStatus.PLAYING) setPlayerStatus(TTSPlayerStatus.COMPLETE)
            }
            if (isActive) setPlayerStatus(TTSPlayerStatus.PLAYING)
        }
    }

    fun stop() {
        job?.cancel()
        job = null
        player.stop()
        synthesizerStatus = TTSSynthesizerStatus.IDLE
        setPlayerStatus(TTSPlayerStatus.IDLE)
    }

    fun onError(message: String) {
        ULog.e("TTSSession", "$sessionId: $message")
        lastError = message
        player.stop()
        synthesizerStatus = TTSSynthesizerStatus.ERROR
        setPlayerStatus(TTSPlayerStatus.ERROR)
    }

    private fun setPlayerStatus(status: TTSPlayerStatus) {
        if (playerStatus == status) return
        playerStatus = status
        stateListener?.invoke()
    }
}
