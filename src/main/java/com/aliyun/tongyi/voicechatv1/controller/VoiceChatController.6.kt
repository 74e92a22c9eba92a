/*
 * Runs a loop on an IO coroutine that pairs 16 kHz mono microphone chunks with playback reference
 * audio and feeds them, merged into stereo, to the SGP engine. The engine's output is sent
 * upstream. startProcessData creates and starts the engine before looping. stopProcessData cancels
 * the loop and tears the engine down after a short delay. Output collects in a ring buffer and is
 * encoded and sent in 7680-byte blocks, and only while several session flags allow it. decodeData
 * returns PCM as it is and decodes other types into an oversized buffer.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.aliyun.tongyi.aec.service.INativeSGPEngine
import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer
import com.aliyun.tongyi.kit.media.audio.AudioDataUtils
import com.aliyun.tongyi.kit.utils.SampleRateUtils
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.socket.client.ICustomWSStatusListener
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.velriria.codec.service.AudioType
import com.velriria.codec.service.INativeAudioDecoder
import com.velriria.codec.service.INativeAudioEncoder
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class VoiceChatController : ICustomWSStatusListener, DefaultLifecycleObserver, AppStateListener {

    private val sessionContext: VoiceChatSessionContext

    /**
     * 线程作用域，用于麦克风音频数据的收集、处理，以及AEC数据读取等
     */
    private val processDataScope by lazy {
        CoroutineScope(
            SupervisorJob() + Dispatchers.IO + CoroutineName("VoiceChatCtl-ProcData")
        )
    }
    /**
     * Holds the running loop's job; stopProcessData cancels it and clears it to null.
     */
    private var processDataJob: Job? = null

    /**
     * 上行音频RingBuffer
     * 重采样后的数据放到这里进行发送
     */
    private val upstreamAudioRingBuffer by lazy {
        // Capacity is 2 * 1000 * 24000 = 48,000,000 bytes; each step adds at most 512 bytes,
        // drained in 7680-byte blocks.
        ByteRingBuffer(2 * 1000 * 24000)
    }

    // SGP引擎
    private val sgpEngine by lazy {
        // May be null; every use is a null-safe call, so without an engine each step ends at the
        // result check and sends nothing.
        val sgpEngine: INativeSGPEngine? = getNativeSGPEngineService()
        sgpEngine
    }

    /**
     * 编解码器
     */
    private var audioEncoder: INativeAudioEncoder? = null
    private var audioDecoder: INativeAudioDecoder? = null

    /**
     * Set from outside; while it is null every step logs an error and returns without reading the
     * microphone.
     */
    var refRingBuffer: ByteRingBuffer? = null // 参考数据RingBuffer(播放声音)
    var playerSoundLevel: Int = 0 // 播放声音的分贝值
    /**
     * Passed as the sequence id to every engine call.
     */
    private var ttsRoundSequenceId: Int = 0 // 当前 TTS 轮次 ID

    /**
     * 纯代码内部维护的一个人类说话结束的变量
     */
    @Volatile
    private var isHumanSpeakingEnded: Boolean = false

    /**
     * 是否请求了 SendHumanSpeech 接口
     * 未请求 SendHumanSpeech 接口时，一律不发送音频数据给服务端
     */
    @Volatile
    private var isSendHumanSpeechSent: Boolean = false


    private fun startProcessData(): Job {
        // The engine must be created and started before the first stepProcessData call uses it.
        return processDataScope.launch {
            sgpEngine?.create()
            sgpEngine?.start()
            while (isActive) {
                stepProcessData()
            }
        }
    }

    private fun stopProcessData() {
        processDataJob?.cancel()
        processDataJob = null

        // delay  100 ms 释放资源
        processDataScope.launch {
            delay(100)
            sgpEngine?.stop()
            sgpEngine?.delete()
        }
    }

    private suspend fun stepProcessData() {

        // 1. 读麦克风数据(16k 单声道) 256字节，读不够则返回
        val micAvailable = micRingBuffer.getAvailable()
        val refRingBuffer = this.refRingBuffer
        if (refRingBuffer == null) {
            logE("stepProcessData: refRingBuffer is null!")
            return
        }
        val refAvailable = refRingBuffer.getAvailable()
        // The reference size matches 256 bytes at 16 kHz. At a player rate of 24000 this is 24000
        // / 16000 * 256 = 384 bytes, and at 48000 it is 768 bytes.
        val readRefSize =
            (sessionContext.playerAudioSampleRate.toDouble() / 16000 * 256).toInt()
        // Both buffers must have enough data. Otherwise nothing is consumed, and the data waits
        // for a later step.
        if (micAvailable < 256 || refAvailable < readRefSize) {
            return
        }

        // 2. 读到足够的数据了
        val readMicByteArray = micRingBuffer.read(256)
        dumpMicRingReadData(readMicByteArray)
        val readRefByteArray = refRingBuffer.read(readRefSize)

        /* 2.1 重采样到 16k */
        val convertByte0 = SampleRateUtils.resample(
            data = readRefByteArray,
            sourceSampleRate = sessionContext.playerAudioSampleRate,
            targetSampleRate = 16000,
            targetSize = 256
        )
        /* 2.2 将数据塞入双声道 */
        val inputByteArray = AudioDataUtils.mergeMonoToStereo(readMicByteArray, convertByte0)
        dumpAECInData(inputByteArray)
        // 3. 送入 AEC 处理
        val outputSize = 512 // 可以根据实际情况调整输出大小
        val outputData = ByteArray(outputSize)
        var timeSource = TimeSource.Monotonic.markNow()
        val result = sgpEngine?.stepProcessInputAudio(
            inputData = inputByteArray,
            outputData = outputData,
            sequenceId = ttsRoundSequenceId,
            playDb = playerSoundLevel.toFloat()
        )
        timeSource.elapsedNow()
        dumpAECOutData(outputData)

        // Null means there is no engine and nonzero is an engine error. In both cases both chunks
        // are already consumed and dropped.
        if (result == null || result != 0) {
            logEOnDebug("stepProcessData: error, result=${result}")
            return
        }

        /* 允许发送音频数据给服务端的几个条件要全满足 */
        if (isHumanSpeakingEnded) {
            logDOnDebug("stepProcessData: 服务端 VAD 判停了，不送音频")
            return
        }
        if (!isSendHumanSpeechSent) {
            logDOnDebug("stepProcessData: 未请求 SendHumanSpeech，不送音频")
            return
        }
        // 当前是静音状态，不把音频数据送过去
        if (controllerState.isMute) {
            logDOnDebug("stepProcessData: 当前是静音状态，不送音频")
            return
        }
        // 如果当前不是 Listening 状态，不把音频数据送过去(支持双工时可以把音频数据送过去)
        if (convState != VoiceChatConvState.Listening && !controllerState.isDuplex) {
            logDOnDebug("stepProcessData: 当前状态是${convState.name}，不是 Listening 且不支持双工，不送音频")
            return
        }
        upstreamAudio(outputData)
    }

    private suspend fun upstreamAudio(data: ByteArray) {
        val ringBuffer = upstreamAudioRingBuffer

        // 放入ringBuffer
        ringBuffer.write(data)

        // 检查是否有足够的数据进行处理
        if (upstreamAudioRingBuffer.getAvailable() < 7680) return

        val availableData = upstreamAudioRingBuffer.read(7680)
        dumpUpstreamUnEncodeAudioData(availableData)

        // 处理音频数据
        val uploadData = encodeData(availableData)
        dumpUpstreamEncodedAudioData(uploadData)
        sendAudioData(uploadData)
    }

    private fun restartEncoder() {
        audioEncoder?.restart()
    }

    /**
     * On a null encoder, empty input or a non-positive encoded size, the raw PCM is returned, so
     * the caller sends unencoded bytes.
     */
    private fun encodeData(data: ByteArray): ByteArray {
        // 使用编码器对数据进行编码
        val audioEncoder = this.audioEncoder
        if (audioEncoder == null || data.isEmpty()) {
            logE("encodeData: error，audioEncoder=${this.audioEncoder}, data.size=${data.size}，返回原数据..")
            return data
        }
        // The output buffer is the input's size, so encoded data is taken to be no larger than the
        // input.
        val temp: ByteArray = ByteArray(data.size)
        val encodeSize: Int = audioEncoder.encode(data, temp)

        if (encodeSize > 0) {
            return temp.copyOfRange(0, encodeSize)
        }
        logE("encodeData: encode error..")
        return data
    }

    private fun decodeData(data: ByteArray): ByteArray {
        // 使用解码器对数据进行解码
        if (sessionContext.ttsAudioType == AudioType.PCM) {
            return data
        }

        // 那种编码器的数据都有可能
        val audioDecoder = this.audioDecoder
        if (audioDecoder == null || data.isEmpty()) {
            logE("decodeData: error，audioDecoder=${audioDecoder}, data.size=${data.size}，返回原数据..")
            return data
        }
        // Decoded data can be much larger than the compressed input: a 200-byte frame gets a
        // 20,000-byte buffer, trimmed to decodeSize below.
        val temp: ByteArray = ByteArray(data.size * 100)
        var it = TimeSource.Monotonic.markNow()
        val decodeSize = audioDecoder.decode(data, temp)
        it.elapsedNow()

        if (decodeSize > 0) {
            return temp.copyOfRange(0, decodeSize)
        }
        logE("decodeData: decode error..")
        return data
    }

}
