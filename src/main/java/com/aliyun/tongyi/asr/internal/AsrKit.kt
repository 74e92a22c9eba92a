package com.aliyun.tongyi.asr.internal

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui
import com.aliyun.tongyi.asr.service.AsrKitParam
import com.aliyun.tongyi.asr.service.AsrOnCompletedParam
import com.aliyun.tongyi.asr.service.AsrRecorderConfig
import com.aliyun.tongyi.asr.service.AsrRecorderType
import com.aliyun.tongyi.asr.service.AsrTokenHolder
import com.aliyun.tongyi.asr.service.IAsrKit
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.AppEnvModeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID

/**
 * Push-to-talk recognition over the speech engine: the engine pulls the microphone's audio from
 * the kit while a recognition runs; partial and sentence texts make up the whole text that
 * onCompleted hands on. Callbacks run on the main thread. The owner's destroy releases the engine.
 */
internal class AsrKit(private val param: AsrKitParam) : IAsrKit, INativeNuiCallback {

    private val nui = NativeNui()
    private val recorderParam = AsrRecorderParam(
        param.activity.applicationContext,
        AsrRecorderConfig(AsrRecorderType.MIC, FORMAT_PCM),
        Dispatchers.Main,
        onRecordError = { param.callback.onRecordError(it) }
    )

    private var initialized = false
    private var recorder: AudioRecord? = null
    private var reqId = ""
    private val sentences = StringBuilder()
    private var partial = ""

    init {
        param.owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                release()
            }
        })
    }

    /** Ready once the engine is up and the app server's token is held; asks for one if not. */
    override fun ensureReady(): Boolean {
        if (!initialized) {
            initialized = nui.initialize(this, initParams(), Constants.LogLevel.LOG_LEVEL_VERBOSE, false) == 0
        }
        if (AsrTokenHolder.token == null) {
            AsrTokenHolder.requestTokenOnAppLaunch(AppEnvModeUtils.hasTicket())
            return false
        }
        return initialized
    }

    override fun startAsr() {
        if (!ensureReady()) {
            TLogger.debug(TAG, "startAsr: not ready")
            return
        }
        closeRecorder()
        val record = try {
            openRecorder(recorderParam.config)
        } catch (t: Throwable) {
            recorderParam.onRecordError(t)
            return
        }
        recorder = record
        reqId = UUID.randomUUID().toString().replace("-", "")
        sentences.setLength(0)
        partial = ""
        val ret = nui.startDialog(Constants.VadMode.TYPE_P2T, dialogParams())
        if (ret != 0) {
            closeRecorder()
            recorderParam.onRecordError(IllegalStateException("startDialog failed: $ret"))
        }
    }

    override fun stopAsr() {
        nui.stopDialog()
    }

    private fun release() {
        nui.release()
        closeRecorder()
        initialized = false
    }

    private fun initParams(): String = JSONObject()
        .put("source", param.tokenSource.getSourceName())
        .toString()

    private fun dialogParams(): String = JSONObject()
        .put("token", AsrTokenHolder.token)
        .put("req_id", reqId)
        .put("session_id", param.ext?.chatExt?.chatSessionIdGetter?.invoke() ?: "")
        .put("format", recorderParam.config.format)
        .toString()

    @SuppressLint("MissingPermission")
    private fun openRecorder(config: AsrRecorderConfig): AudioRecord {
        if (config.recorderType != AsrRecorderType.MIC) {
            throw UnsupportedOperationException("recorder ${config.recorderType} needs a projection")
        }
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(minSize, 3200))
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            throw IllegalStateException("microphone not available")
        }
        return record
    }

    private fun closeRecorder() {
        recorder?.let {
            try {
                it.stop()
            } catch (_: IllegalStateException) {
            }
            it.release()
        }
        recorder = null
    }

    private fun onMain(block: () -> Unit) {
        CoroutineScope(recorderParam.coroutineContext).launch { block() }
    }

    override fun onNuiNeedAudioData(buffer: ByteArray, len: Int): Int {
        val record = recorder ?: return -1
        return record.read(buffer, 0, len)
    }

    override fun onNuiAudioStateChanged(state: Constants.AudioState) {
        when (state) {
            Constants.AudioState.STATE_OPEN -> {
                recorder?.startRecording()
                onMain { param.callback.onStartRecorder() }
            }
            Constants.AudioState.STATE_CLOSE, Constants.AudioState.STATE_PAUSE -> {
                closeRecorder()
                onMain { param.callback.onStopRecorder() }
            }
        }
    }

    override fun onNuiEventCallback(
        event: Constants.NuiEvent, resultCode: Int, arg2: Int, kwsResult: KwsResult?, asrResult: AsrResult?
    ) {
        val text = resultText(asrResult)
        when (event) {
            Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT -> {
                partial = text
                val whole = sentences.toString() + partial
                onMain { param.callback.onResultChanged(whole) }
            }
            Constants.NuiEvent.EVENT_SENTENCE_END -> {
                sentences.append(text)
                partial = ""
                val whole = sentences.toString()
                onMain { param.callback.onResultChanged(whole) }
            }
            Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE -> complete(sentences.toString() + partial, "0")
            Constants.NuiEvent.EVENT_ASR_ERROR, Constants.NuiEvent.EVENT_MIC_ERROR ->
                complete(sentences.toString() + partial, resultCode.toString())
            else -> Unit
        }
    }

    private fun complete(whole: String, errorCode: String) {
        val result = AsrOnCompletedParam(whole, reqId, errorCode)
        onMain { param.callback.onCompleted(result) }
    }

    /** The text of an engine result: its payload's result, or "" when it has none. */
    private fun resultText(asrResult: AsrResult?): String {
        val json = asrResult?.asrResult ?: return ""
        return try {
            JSONObject(json).optJSONObject("payload")?.optString("result", "") ?: ""
        } catch (_: Exception) {
            ""
        }
    }

    override fun onNuiAudioRMSChanged(rms: Float) {
    }

    override fun onNuiVprEventCallback(event: Constants.NuiVprEvent) {
    }

    companion object {
        private const val TAG = "AsrKit"
        private const val SAMPLE_RATE = 16000
        private const val FORMAT_PCM = "pcm"
    }
}
