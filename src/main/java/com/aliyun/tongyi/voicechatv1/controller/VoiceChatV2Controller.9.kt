/*
 * Controller for a voice chat session that buffers microphone PCM, reports microphone and player
 * sound levels to param.callback, feeds downstream audio into an AudioPlayer, and runs a
 * processing loop on the IO dispatcher. The player callback and the recorder path share the
 * isReceivingTTS flag and the onPlayerStartMarkerReached flag. param and
 * onPlayerStartMarkerReached are lateinit, so both must be assigned before any callback fires or
 * stopPlayer runs. startProcessData launches the loop, and stopProcessData cancels it before
 * shutting the engine down.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.aliyun.midware.corerecorder.ICustomRecorder
import com.aliyun.tongyi.aec.service.INativeSGPEngine
import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer
import com.aliyun.tongyi.kit.media.audio.AudioDataUtils
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.voicechat2.AudioPlayer
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV2Controller : IVoiceChatController,
    DefaultLifecycleObserver,
    AppStateListener {

    private lateinit var param: VoiceChatControllerParam
    private var setMicRingBufferSize = 0L // 累计写入麦克风缓冲区的字节数
    private lateinit var onPlayerStartMarkerReached: AtomicBoolean
    private var isReceivingTTS: Boolean = false // 是否正在接收TTS数据

    private fun sendDataChannelMsg(event: String, data: String): Int {
        logD("sendDataChannelMsg: event=$event, data=$data")
        return rtcManager.sendDataChannelMsg(data.toByteArray())
    }

    private fun sendSEIMsg(event: String, data: String): Int {
        logD("sendSEIMsg: event=$event, data=$data")
        return rtcManager.sendDataChannelMsg(data.toByteArray())
    }

    // ///////////////////////////////////////
    //  下行处理
    // ///////////////////////////////////////

    private var processDataJob: Job? = null
    /**
     * Created on first use; the same scope runs the processing loop and the delayed engine
     * shutdown in stopProcessData.
     */
    private val processDataScopeLazy = lazy { CoroutineScope(Dispatchers.IO) }
    private val processDataScope by processDataScopeLazy
    private val sgpEngine: INativeSGPEngine? by lazy {
        null
    }
    private var audioPlayer: AudioPlayer? = null
    private var refRingBuffer: ByteRingBuffer? = null
    private val upstreamAudioRingBufferLazy = lazy {
        val duration = 120L
        // Holds 120 ms at 2 bytes per sample, e.g. 120 * 16000 * 2 / 1000 = 3840 bytes at 16000
        // Hz.
        val size = duration * sessionContext.micPcmSampleRate * 2 / 1000
        ByteRingBuffer(size.toInt())
    }
    private val upstreamAudioRingBuffer by upstreamAudioRingBufferLazy
    private val playerCallbackLazy = lazy {
        object : PlayerCallback {
            override fun onPlayerStartMarkerReached() {
                logD("onPlayerStartMarkerReached")
                // Fails with UninitializedPropertyAccessException if the lateinit flag was never
                // assigned.
                onPlayerStartMarkerReached.set(true)
            }

            override fun onPlayerSoundLevel(level: Double) {
                param.callback.onPlayerSoundLevel(level)
            }

            override fun onPlayerQueueEmpty() {
                logD("onPlayerQueueEmpty isReceivingTTS=$isReceivingTTS")
                // Forwards only while TTS data is arriving; once the flag is cleared, empty-queue
                // events from the player are ignored.
                if (isReceivingTTS) {
                    this@VoiceChatV2Controller.onPlayerQueueEmpty()
                }
            }
        }
    }
    private val playerCallback by playerCallbackLazy

    private fun initRefRingBuffer() {
        // Capacity is the sample rate times 10 bytes, e.g. 16000 Hz gives 160000 bytes.
        refRingBuffer = ByteRingBuffer(sessionContext.playerAudioSampleRate * 10)
    }

    private fun initAudioPlayer() {
        // An existing player is reused with only its sample rate updated; otherwise a new one is
        // built with a 10-second delay and its own worker thread.
        audioPlayer.let {
            if (it == null) {
                audioPlayer = AudioPlayer(
                    playerCallback = playerCallback,
                    audioSampleRate = sessionContext.playerAudioSampleRate,
                    delaySecond = 10,
                    isAddWorkerThread = true
                )
            } else {
                it.setSampleRate(sessionContext.playerAudioSampleRate)
            }
        }
    }

    private fun setPlayerData(data: ByteArray) {
        dumpDownstreamAudioData(data)
        // Only logs; the ?. call below then drops the data.
        if (audioPlayer == null) {
            logE("setPlayerData: audioPlayer == null")
        }
        audioPlayer?.setAudioData(data)
    }

    @Deprecated("use startRecorderAndPlayer()")
    private fun startPlayer() {
        audioPlayer?.play()
    }

    private fun resetReceiveTTSFlagAndClearPlayerAudioQueue() {
        // The flag is cleared first so the player's own empty-queue callback is ignored, and the
        // notification comes from the direct call below instead.
        isReceivingTTS = false
        audioPlayer?.clearAudioQueue()
        onPlayerQueueEmpty()
    }

    @Deprecated("use stopRecorderAndPlayer()")
    private fun stopPlayer() {
        audioPlayer?.release(true)
        // Nulling the player makes the next initAudioPlayer build a new instance rather than reuse
        // the released one.
        audioPlayer = null
        onPlayerStartMarkerReached.set(false)
    }

    private val micRingBufferLazy = lazy {
        val duration = 1000L // 用于存录音的数据
        // One second of audio, e.g. 1000 * 16000 * 2 / 1000 = 32000 bytes at 16000 Hz.
        val size = duration * sessionContext.micPcmSampleRate * 2 / 1000
        ByteRingBuffer(size.toInt())
    }
    private val micRingBuffer by micRingBufferLazy

    private val customRecorderLazy = lazy {
        // The recorder's source is set and its session is created on first access.
        AuiCustomRecorder().apply {
            setAudioSourceType(AudioSourceType.MIC)
            createSession()
        }
    }
    private val customRecorder: ICustomRecorder by customRecorderLazy

    private fun onReceiveAudioData(data: ByteArray?) {
        if (data == null) {
            return
        }
        val write = micRingBuffer.write(data)
        // The running total is updated before the check; when write is not positive, no sound
        // level is reported.
        setMicRingBufferSize += write.toLong()
        if (write <= 0) {
            return
        }
        // 在主线程回调麦克风音量
        ThreadPoolUtil.runOnUiThread {
            // RMS is computed over the whole incoming chunk and delivered on the UI thread.
            param.callback.onMicSoundLevel(AudioDataUtils.calculateRMSLevel(data))
        }
    }

    @Deprecated("use startRecorderAndPlayer()")
    private suspend fun startRecorder() {
        val startResult = customRecorder.start()
        // A failed start is only logged; nothing is retried or rethrown.
        if (startResult.isFailure) {
            logE("startRecorder: 启动麦克风失败 startResult=${startResult.exceptionOrNull()?.localizedMessage}")
        }
    }

    @Deprecated("use stopRecorderAndPlayer()")
    private suspend fun stopRecorder() {
        customRecorder.stop()
    }

    private fun startProcessData(): Job {
        return processDataScope.launch {
            // 创建并启动SGP引擎后循环处理数据
            sgpEngine?.let {
                // The engine is created and started inside the coroutine, so this setup also runs
                // on the IO dispatcher.
                it.create()
                it.start()
            }
            // Loops until the job is cancelled, calling stepProcessData back to back.
            while (isActive) {
                stepProcessData()
            }
        }
    }

    private fun stopProcessData() {
        // Stops the loop launched by startProcessData, provided its Job was stored in
        // processDataJob.
        processDataJob?.cancel()
        processDataJob = null
        processDataScope.launch {
            // Gives the cancelled loop 100 ms before the engine is stopped and then deleted; this
            // coroutine is not covered by the cancel above.
            delay(100)
            sgpEngine?.apply {
                stop()
            }
            sgpEngine?.apply {
                delete()
            }
        }
    }

}
