/*
 * Runs a live-chat audio pipeline beside the RTC engine: microphone data from LiveChatRecorder
 * lands in micBuffer, and each block the AudioPlayer plays lands in refBuffer as the echo
 * reference. A loop on processScope pulls matching frames from both buffers, resamples the
 * reference to 16 kHz, interleaves the pair and runs the AEC module. The output is grouped into
 * 640-byte chunks and sent through rtcManager.sendExternalAudioData. Remote audio arrives through
 * onReceiveRemoteAudio and feeds the player unless it is muted. startMedia and stopMedia bracket
 * the whole flow, guarded by mediaWorking, and updateConfig restarts it.
 */
package com.aliyun.tongyi.livechat.internal.controller.media.external

import com.aliyun.alirtc.v2.api.IRTCManager
import com.aliyun.tongyi.livechat.api.ILiveChatAECModule
import com.aliyun.tongyi.livechat.internal.beans.LiveChatState
import com.aliyun.tongyi.livechat.internal.controller.media.ILiveChatMedia
import com.aliyun.tongyi.livechat.internal.controller.media.MediaUpdateConfig
import com.aliyun.tongyi.livechat.internal.moduleInjector
import com.aliyun.tongyi.livechat.internal.utils.AudioDataUtils
import com.aliyun.tongyi.livechat.internal.utils.AudioDumpUtils
import com.aliyun.tongyi.livechat.internal.utils.AudioFocusUtils
import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer
import com.aliyun.tongyi.livechat.internal.utils.CommonUtil
import com.aliyun.tongyi.livechat.internal.utils.CoroutineUtils
import com.aliyun.tongyi.livechat.internal.utils.RequestFocusParam
import com.aliyun.tongyi.livechat.internal.utils.SampleRateUtils
import com.uc.sdk.ulog.ULog
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

class LiveChatExternalMedia(
    private val rtcManager: IRTCManager,
    private val liveChatStateFlow: StateFlow<LiveChatState>,
    private val callback: ILiveChatExternalMediaCallback,
) : ILiveChatMedia {
    // region log
    private fun logError(msg: String) {
        val threadName = Thread.currentThread()
        ULog.e(
            LOG_TAG,
            "🔴 $threadName  $msg"
        )
    }

    private fun logThrowable(t: Throwable) {
        val s = Thread.currentThread()
        ULog.e(LOG_TAG, "🔴 $s  $t")
    }

    private fun logInfo(msg: String) {
        val threadName = Thread.currentThread()
        ULog.i(
            LOG_TAG,
            "🟢 $threadName  $msg"
        )
    }
    // endregion

    // region param
    private var mediaWorking: Boolean = false
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineUtils.createScope(LOG_TAG)
    }
    /**
     * Read from liveChatConfig on every access, so a new rate takes effect at the next buffer,
     * player or processing step that uses it.
     */
    private val sampleRate: Int
        get() = moduleInjector().liveChatConfig.sampleRate()
    /**
     * Created on first start; every recorded block goes to handleMicData.
     */
    private val recorder: LiveChatRecorder by lazy {
        LiveChatRecorder(
            LiveChatRecorderInitParam(
                tag = LOG_TAG,
                onRecorderData = { data -> handleMicData(data) },
                afParam = AudioFocusParam()
            )
        )
    }
    private var micByteCount: Long = 0

    private var audioPlayer: AudioPlayer? = null
    private var playbackByteCount: Long = 0
    private val playerCallback: IAudioPlayerCallback by lazy {
        object : IAudioPlayerCallback {
            /**
             * playLevel is stored so the next AEC step passes the latest playback level to
             * aecModule.process.
             */
            override fun playSoundLevel(level: Int) {
                playLevel = level
                coroutineScope.launch {
                    callback.onPlaySoundLevel(level)
                }
            }

            override fun playStart() {}
            override fun playOver(result: Boolean) {}
            override fun onStartMarkerReached() {}
            /**
             * Whatever the player outputs is copied into refBuffer as the echo reference. Nothing
             * is copied while the buffers are released.
             */
            override fun onPlayerData(data: ByteArray, length: Int) {
                val ref = refBuffer
                if (ref != null) {
                    val writeLen = ref.write(data)
                    playbackByteCount += writeLen.toLong()
                }
                callback.onPlayerData(data)
            }

            override fun onPlayStateChanged(state: AudioPlayer.PlayState) {
            }
        }
    }
    private var playerMuted: Boolean = false
    private var playLevel: Int = 0

    /**
     * releaseBuffers does not touch chunkBuffer, so any partial chunk is kept until the next
     * session.
     */
    private val chunkBuffer: ByteRingBuffer by lazy { ByteRingBuffer(PLAY_BUFFER_SIZE) }

    // endregion

    // region aec
    private val stopFlag = AtomicBoolean(false)
    private val processScope: CoroutineScope by lazy {
        CoroutineUtils.createProcessScope(LOG_TAG)
    }
    private var processJob: Job? = null
    private val aecModule: ILiveChatAECModule by lazy {
        moduleInjector().getLiveChatAECModule()
    }
    private var micBuffer: ByteRingBuffer? = null
    private var refBuffer: ByteRingBuffer? = null
    private var lastSendTimeMs: Long = 0

    // endregion

    // region dump
    private var aecInDump: AudioDumpUtils? = null
    private var aecOutDump: AudioDumpUtils? = null
    private var upstreamDump: AudioDumpUtils? = null
    private var downstreamDump: AudioDumpUtils? = null

    /**
     * Created in onCreate and nulled in onDestroy. Each write helper does nothing while its dump
     * is null.
     */
    private fun createDumps() {
        aecInDump = AudioDumpUtils(TAG_AEC_IN)
        aecOutDump = AudioDumpUtils(TAG_AEC_OUT)
        upstreamDump = AudioDumpUtils(TAG_UPSTREAM)
        downstreamDump = AudioDumpUtils(TAG_DOWNSTREAM)
    }

    private fun releaseDumps() {
        aecInDump = null
        aecOutDump = null
        upstreamDump = null
        downstreamDump = null
    }

    private fun writeAecInDump(data: ByteArray) {
        aecInDump?.write(data)
    }

    private fun writeAecOutDump(data: ByteArray) {
        aecOutDump?.write(data)
    }

    private fun writeUpstreamDump(data: ByteArray) {
        upstreamDump?.let {
            it.write(data)
        }
    }

    private fun writeDownstreamDump(data: ByteArray) {
        downstreamDump?.write(data)
    }

    // endregion

    // region audio focus
    override suspend fun requestAudioFocus(tag: String, param: RequestFocusParam): Result<Unit> {
        // Returns success without checking the outcome of the focus request.
        AudioFocusUtils.requestFocus(tag, param)
        return Result.success(Unit)
    }

    override suspend fun abandonAudioFocus(tag: String, param: RequestFocusParam): Result<Unit> {
        AudioFocusUtils.abandonFocus(param)
        return Result.success(Unit)
    }
    // endregion

    // region lifecycle
    override fun onCreate() {
        createDumps()
    }

    override fun onDestroy() {
        releaseDumps()
    }
    // endregion

    // region control
    override suspend fun startMedia(tag: String): Boolean {
        logInfo("startMedia: 调用来源=$tag, isMediaWording=$mediaWorking, 当前采样率=$sampleRate")
        // The flag is set before the suspending AEC load, so a repeated call returns early. It is
        // cleared again if loading fails.
        if (mediaWorking) return true
        mediaWorking = true

        val isAecLoadSuccess = aecModule.ensureLoadSuccess()
        if (!isAecLoadSuccess) {
            logError("startMedia: 加载 AEC 模块失败")
            mediaWorking = false
            return false
        }

        // Any old buffers are cleared first. Buffers exist before the recorder and player start
        // because their callbacks write into them, and the player is built before it is started.
        releaseBuffers()
        initBuffers()
        initAudioPlayer()
        startRecorder()
        startPlayer()
        startProcessData()
        return true
    }

    override suspend fun stopMedia(tag: String): Boolean {
        logInfo("stopMedia: 调用来源=$tag, isMediaWorking=$mediaWorking")
        if (!mediaWorking) return true
        mediaWorking = false

        // Producers stop first, then processing and the AEC module, and the buffers are released
        // last.
        stopRecorder()
        releasePlayer()
        stopProcessData()
        releaseBuffers()
        return true
    }

    private fun releaseBuffers() {
        // The field is nulled before clearing, so the callbacks read null and skip writing instead
        // of filling a buffer that is being cleared.
        val mic = micBuffer
        micBuffer = null
        mic?.clear()
        val ref = refBuffer
        refBuffer = null
        ref?.clear()
    }

    private fun initBuffers() {
        val micSize = MIC_BUFFER_SIZE
        // Reference capacity uses integer sampleRate/16000. For example, 48000 gives 3 × 960000 =
        // 2880000, and 44100 gives 2 × 960000 = 1920000.
        micBuffer = ByteRingBuffer(micSize)
        // 参考缓冲动态调整容量
        refBuffer = ByteRingBuffer((sampleRate / 16000) * micSize)
    }

    override suspend fun muteRecorder(tag: String, muted: Boolean): Boolean {
        return true
    }

    override suspend fun mutePlayer(tag: String, muted: Boolean): Boolean {
        playerMuted = muted
        // Unmuting clears the flag and restarts the player. Remote audio is dropped
        // while the flag is set.
        if (muted) {
            // stopPlayer only stops the player and keeps the instance. startPlayer plays it again.
            stopPlayer()
        } else {
            startPlayer()
        }
        return true
    }

    // endregion

    // region aec

    private fun handleMicData(data: ByteArray?) {
        // Null blocks are ignored. Loudness is computed on coroutineScope so the recorder callback
        // is not held up.
        data ?: return
        val mic = micBuffer
        if (mic != null) {
            val writeLen = mic.write(data)
            micByteCount += writeLen.toLong()
        }

        coroutineScope.launch {
            val micSoundLevel = CommonUtil.computeLoudness(data)
            callback.onMicSoundLevel(micSoundLevel)
        }
    }

    private suspend fun startProcessData() {
        // The flag is reset and the AEC module initialised before the loop starts. Steps only run
        // while the flag is false.
        stopFlag.set(false)
        aecModule.init()
        processJob = processScope.launch {
            while (isActive) {
                if (!stopFlag.get()) {
                    stepProcessData()
                }
            }
        }
    }

    private suspend fun stopProcessData() {
        // The flag stops new steps at once. The job is then cancelled, and the 500 ms wait gives a
        // step already inside aecModule.process time to return before release.
        stopFlag.set(true)
        processJob?.cancel()
        processJob = null
        val maxEMSDataConsumeTime = 500L
        delay(maxEMSDataConsumeTime)
        aecModule.release()
    }

    private suspend fun stepProcessData() {
        val mic = micBuffer
        // Either buffer can be null after releaseBuffers; then the step does nothing.
        val ref = refBuffer ?: return


        // 动态调整处理数据大小
        val refSize = ((sampleRate.toDouble() / 16000) * FRAME_SIZE).toInt()

        // 检查缓冲区是否有足够数据
        if (mic == null) return
        // Both buffers must hold a full frame. refSize scales FRAME_SIZE by sampleRate/16000 as a
        // double: 48000 gives 768, and 44100 gives 705 after truncation. This way both sides span
        // the same time before resampling.
        if (mic.available < FRAME_SIZE || ref.available < refSize) return

        val micShort = mic.read(FRAME_SIZE)
        val refShort = ref.read(refSize)
        // The frames are consumed before the mute check, so while muted, both buffers keep
        // draining and their data is discarded.
        if (liveChatStateFlow.value.isMuted) return

        // 根据采样率调整采样参数
        // 调整 ref 参考数据至 16k
        val downRefShort = SampleRateUtils.resamplePcm(
            sourcePcm = refShort,
            fromSampleRate = sampleRate,
            toSampleRate = 16000,
            toSize = FRAME_SIZE
        )

        // Mic frame and 16 kHz reference are interleaved into the stereo layout the AEC input dump
        // is named for.
        val interleaved = AudioDataUtils.interleave(micShort, downRefShort)
        writeAecInDump(interleaved)

        val timeSource = TimeSource.Monotonic.markNow()
        // The two outputs are re-interleaved below and sent as one stream.
        val (out1, out2) = aecModule.process(interleaved, playLevel.toFloat())
        timeSource.elapsedNow()

        val outByte = AudioDataUtils.interleave(out1, out2)
        writeAecOutDump(outByte)
        // 发送上行
        feedAecData(outByte)
    }

    private suspend fun feedAecData(data: ByteArray) {
        // 累积到 640 字节（320 个 short）时才发送
        chunkBuffer.write(data)
        // Output is sent only in whole 640-byte chunks, and at most one chunk is sent per step.
        if (chunkBuffer.available < AEC_CHUNK_SIZE) return
        val fullChunk = chunkBuffer.read(AEC_CHUNK_SIZE)
        sendAudioData(fullChunk)
    }

    // endregion

    // region internal media control
    private suspend fun startRecorder() {
        val result = recorder.start()
        // A failure is only logged; startMedia still goes on and returns true.
        if (result.isFailure) {
            logError("startRecorder: 启动麦克风失败 startResult=${result.exceptionOrNull()?.localizedMessage}")
        }
    }

    private fun initAudioPlayer() {
        val player = audioPlayer
        // An existing player is kept rather than replaced, and this case is only logged.
        if (player == null) {
            audioPlayer = AudioPlayer(playerCallback, sampleRate, 10, true)
        } else {
            logError("initAudioPlayer: initAudioPlayer but audioPlayer != null")
        }
    }

    private fun startPlayer() {
        audioPlayer?.play()
    }

    private fun playRemoteAudio(data: ByteArray) {
        writeDownstreamDump(data)
        audioPlayer?.write(data)
    }

    private suspend fun sendAudioData(data: ByteArray) {
        lastSendTimeMs = System.currentTimeMillis()
        // The time is recorded before the first attempt, not at the successful one.
        var ret = rtcManager.sendExternalAudioData(data)
        // 发送未被接受时稍后重试
        while (ret == SEND_RESULT_RETRY) {
            delay(RETRY_DELAY_MS)
            ret = rtcManager.sendExternalAudioData(data)
        }

        // Any other non-zero result drops the chunk without writing the upstream dump.
        if (ret == SEND_RESULT_SUCCESS) {
            writeUpstreamDump(data)
        }
    }

    private suspend fun stopRecorder() {
        recorder.stop()
    }

    private fun stopPlayer() {
        audioPlayer?.stop()
    }

    private fun releasePlayer() {
        // The field is cleared, so initAudioPlayer builds a new player on the next start.
        audioPlayer?.release(true)
        audioPlayer = null
    }

    override suspend fun onReceiveRemoteAudio(data: ByteArray) {
        // While the player is muted, remote audio is dropped rather than queued.
        if (playerMuted) return
        playRemoteAudio(data)
    }

    override suspend fun updateConfig(config: MediaUpdateConfig) {
        logInfo("updateConfig: config=$config, isMediaWording=$mediaWorking")
        // The config contents are not read here. The restart picks up a new sampleRate from
        // liveChatConfig, and nothing happens while media is stopped.
        if (!mediaWorking) return
        // 配置变更后，重新启动媒体
        stopMedia("配置发生变更")
        startMedia("配置发生变更")
    }
    // endregion

    companion object {
        private const val TAG_AEC_IN = "live_chat_external_aec_in_stereo"
        private const val TAG_AEC_OUT = "live_chat_external_aec_out_stereo"
        private const val TAG_UPSTREAM = "live_chat_external_upstream_stereo"
        private const val TAG_DOWNSTREAM = "live_chat_external_downstream_mono"

        private const val LOG_TAG = "LiveChatExternalMedia_LiveChatController"

        private const val AEC_CHUNK_SIZE = (16_000 / 1000) * 2 * 20 // 20ms的音频数据大小[640]

        private const val RETRY_DELAY_MS = 10L

        private const val SEND_RESULT_SUCCESS = 0
        private const val SEND_RESULT_RETRY = 17236225

        private const val MIC_BUFFER_SIZE = 960_000
        private const val PLAY_BUFFER_SIZE = 1_920_000
        /**
         * Used as the mic read size per step and as the resampled reference length.
         */
        private const val FRAME_SIZE = 256
    }
}
