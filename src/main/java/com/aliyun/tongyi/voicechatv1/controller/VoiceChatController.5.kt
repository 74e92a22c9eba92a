/*
 * Runs one voice chat session. Recorder audio enters through onReceiveAudioData into a mic ring
 * buffer, and each chunk's sound level is posted to the UI thread. Outgoing audio goes to the
 * socket through sendAudioData. Downstream audio is decoded and fed to a lazily created player,
 * but only while the conversation is Responding. Teardown goes through release, which stops
 * processing, timers, player, recorder and codec and empties the buffers. exit launches that
 * teardown on controllerScope without clearing the session context and then posts the finish event
 * if needed.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.midware.corerecorder.ICustomRecorder
import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer
import com.aliyun.tongyi.kit.media.audio.AudioDataUtils
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.socket.client.ICustomWSStatusListener
import com.aliyun.tongyi.voicechat2.AudioPlayer
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okio.ByteString.Companion.toByteString
import androidx.lifecycle.DefaultLifecycleObserver

class VoiceChatController(val param: VoiceChatControllerParam) : ICustomWSStatusListener, DefaultLifecycleObserver, AppStateListener {

    private val sessionContext = VoiceChatSessionContext()

    /**
     * Built lazily and kept for the controller's lifetime, so every player created in
     * initAudioPlayer shares this one callback. onError posts the finish event right away, then
     * launches release in controllerScope because release is a suspend function.
     */
    private val playerCallback: Lazy<PlayerCallback> = lazy {
        object : PlayerCallback {
            override fun onPlaybackStarted() {
            }

            override fun onPlaybackFinished() {
                logE("onPlaybackFinished: 播放完了, convState=${convState.name}")
            }

            override fun onPlaybackStartMarkerReached() {
                logE("onPlaybackStartMarkerReached: 播放真正开始, 调用 APP 的 onResponderListener.onTTSStart()")
                param.onResponderListener.onTTSStart()
                // Reset to false in stopPlayer, so it only reflects whether the current player has
                // reached its start marker.
                onPlayerStartMarkerReached.set(true)
            }

            override fun onError(e: Throwable) {
                logE("onError: Player 内部错误=${e.localizedMessage}")
                postVoiceChatFinishIfNeeded()
                controllerScope.launch {
                    release("ErrorCallback")
                }
            }
        }
    }
    /**
     * Running totals of bytes written into the ref and mic buffers, used for logging; cleanBuffers
     * sets both back to zero.
     */
    var setRefRingBufferSize = 0L
    val onPlayerStartMarkerReached = AtomicBoolean(false)
    private var audioPlayer: AudioPlayer? = null
    var refRingBuffer: ByteRingBuffer? = null
    /**
     * Fixed capacity of 512000 bytes. Being lazy, it is also created on teardown if cleanBuffers
     * runs before any recorder data arrived.
     */
    private val micRingBuffer = lazy { ByteRingBuffer(512000) }
    private var setMicRingBufferSize = 0L
    private val customRecorder = lazy { CustomRecorder() }
    // 打断后, 是否需要舍弃 wss 下发的数据
    private var waitResponseAfterTap = false

    // region 基础能力
    private var lastSendTimestamp: Long = 0L
    // endregion

    private suspend fun sendAudioData(data: ByteArray) {
        val localSendTimestamp = System.currentTimeMillis()
        val timeMs = localSendTimestamp - lastSendTimestamp
        // The very first send has no earlier timestamp, so no gap is measured. For example, sends
        // at 1000 ms and then 1600 ms give a 600 ms gap, which is logged as exceeding 500 ms.
        val isFirst = lastSendTimestamp == 0L
        lastSendTimestamp = localSendTimestamp
        if (!isFirst && timeMs >= 500) {
            logE("sendAudioData: 上传音频 data.size=${data.size}, 距离上次发送时间间隔=${timeMs}ms，超过了 500ms")
        }
        socketClient.sendBinary(data.toByteString(0, data.size))
    }


    fun exit(source: String): Job {
        return controllerScope.launch {
            // Passing false means exit only releases resources; sessionContext.clear and its
            // success or error callbacks are skipped.
            suspendCancelSession(source, ClearContextParam(false))
            postVoiceChatFinishIfNeeded()
        }
    }


    private suspend fun suspendCancelSession(source: String, clearContextParam: ClearContextParam) {
        logD("suspendCancelSession: 调用来源=$source")
        release(source)

        if (clearContextParam.isClearContext) {
            sessionContext.clear(source, {
                param.callback.onClearSessionSuccess()
            }, {
                param.callback.onClearSessionError()
            })
        }
    }

    private suspend fun release(source: String) {
        logD("release: 调用来源=$source")
        // Processing stops first, so no loop keeps feeding buffers or the player while they are
        // cleaned and released below.
        stopProcessData()
        stop()
        cleanBuffers()
        convTimer.cancel()
        param.callback.onSessionFinish()
        stopIdleTimer()
        stopPlayer()
        stopRecorder()
        destroyDumpUtils()

        // 退出时销毁 transcoder
        destroyCodec()
        resetReportFlag()
    }

    private fun cleanBuffers() {
        getMicRingBuffer().clean()
        setMicRingBufferSize = 0L
        refRingBuffer?.clean()
        setRefRingBufferSize = 0L
        // The ref buffer is dropped, not just emptied, so initRefRingBuffer must run again before
        // the next session uses it.
        refRingBuffer = null
        upstreamAudioRingBuffer.clean()
    }

    private fun getPlayerCallback(): PlayerCallback {
        return playerCallback.value
    }

    private fun initRefRingBuffer(sampleRate: Int) {
        // Capacity is ten bytes per unit of sample rate; for example, 16000 gives a 160000-byte
        // buffer.
        refRingBuffer = ByteRingBuffer(sampleRate * 10)
    }

    private fun initAudioPlayer(sampleRate: Int) {
        // An existing player is reused and only its sample rate is updated; a new one is built
        // after stopPlayer has set the field to null.
        if (audioPlayer == null) {
            audioPlayer = AudioPlayer(getPlayerCallback(), sampleRate, 100, true)
        } else {
            audioPlayer?.setSampleRate(sampleRate)
        }
    }

    private fun setPlayerData(data: ByteArray) {
        // Audio arriving outside Responding, or while a tap interruption is waiting for a new
        // response, is dropped before dumping and decoding.
        if (convState != VoiceChatConvState.Responding) {
            logE("setPlayerData: 时序不符合预期，当前 convState=${convState.name}, 不是${VoiceChatConvState.Responding.name}，不向 player 写入数据")
            return
        }
        if (waitResponseAfterTap) {
            return
        }
        dumpDownstreamUnDecodeAudioData(data)
        val decodeData = decodeData(data)
        dumpTTSDecodedAudioData(decodeData)
        audioPlayer?.setAudioData(decodeData)
    }

    private fun startPlayer() {
        audioPlayer?.play()
    }

    private fun clearPlayerAudioQueue() {
        audioPlayer?.clearAudioQueue()
    }

    private fun stopPlayer() {
        audioPlayer?.release(true)
        audioPlayer = null
        onPlayerStartMarkerReached.set(false)
    }

    // region 录音
    private fun getMicRingBuffer(): ByteRingBuffer {
        return micRingBuffer.value
    }

    private fun getCustomRecorder(): ICustomRecorder {
        return customRecorder.value
    }

    // 当收到录音数据的回调
    fun onReceiveAudioData(data: ByteArray?): Int {
        // Returns -1 only for null input. A short or zero-length write into the mic buffer is
        // logged but still returns 0.
        if (data == null) {
            return -1
        }
        val writeSize = getMicRingBuffer().write(data)
        setMicRingBufferSize += writeSize
        logDOnDebug("onRecorderData: 向 micRingBuffer 写入后, 已有数据=${getMicRingBuffer().available}, " +
                "剩余空间=${getMicRingBuffer().capacity - getMicRingBuffer().available}。" +
                "已向 micRingBuffer 写入$setMicRingBufferSize")
        if (writeSize <= 0) {
            logE("onRecorderData: data.size=${data.size}, 但向 micRingBuffer 写入长度=$writeSize")
        }
        dumpMicRingWriteData(data)
        ThreadPoolUtil.runOnUiThread {
            // The RMS level is computed inside the UI-thread task, on the same array that was
            // written to the buffer.
            param.callback.onMicSoundLevel(AudioDataUtils.calculateRMSLevel(data))
        }
        return 0
    }

    /**
     * 启动录音
     */
    private suspend fun startRecorder() {
        val startResult = getCustomRecorder().start()
        // A failed start is only logged; the caller is not told and session setup continues.
        if (startResult.isFailure) {
            logE("startRecorder: 启动麦克风失败 startResult=${startResult.exceptionOrNull()?.localizedMessage}")
        }
    }

    private suspend fun stopRecorder() {
        getCustomRecorder().stop()
    }

    // endregion

}
