/*
 * Runs a realtime speech transcription session: it records audio from the microphone or from a
 * media projection, streams the PCM bytes over a WebSocket, and forwards server and recorder
 * events to the service as JSON through replayFromJSEvent. initRealtimeMeeting must be called
 * first; it sets up the handler thread, the audio scope and channel, and stores the data item
 * whose url, taskId and messageId are used by later steps. startDialog or startProjectionDialog
 * chooses a recorder and opens the socket, onOpen sends the start message, and the
 * TranscriptionStarted reply starts the recorder and a periodic ping. Recorded chunks go into a
 * channel that a single coroutine drains to the socket. Socket failures and abnormal closes are
 * retried through attemptReconnect up to a fixed limit before a close event is reported.
 */
package com.aliyun.tongyi.realtime.transcription

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioRecord
import android.media.projection.MediaProjection
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.efficiency.idl.RecordingMode
import com.aliyun.tongyi.efficiency.util.RecordState
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.OkHttpProvider
import com.aliyun.tongyi.realtimerecording.recorder.AudioRecorderCallback
import com.aliyun.tongyi.realtimerecording.recorder.AudioRecorderController
import com.aliyun.tongyi.socket.WSStatusListener
import com.aliyun.tongyi.socket.client.WebSocketClient

import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.Executors

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

import okhttp3.Response

import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * Implements both the recorder callback and the socket listener, so the controller built below and
 * every socket created in connectTranscription call back into this same object.
 */
class TranscriptionControl constructor(val service: TYTranscriptionService) : AudioRecorderCallback,
    WSStatusListener {
    /**
     * Source flags stored in mAudioRecorderFlag: 0 for no recorder, 1 for microphone, 2 for
     * projection. The start methods compare against them to decide whether to reuse the current
     * recorder or replace it.
     */
    private var NONE = 0
    private val MIC_AUDIO_RECORDER = 1
    private val PROJECTION_AUDIO_RECORDER = 2
    /**
     * The controller is given this object as its callback, so its start, stop and release calls
     * come back here as onRecordStart, onRecordStop and onRecordRelease.
     */
    private val mAudioRecorderController = AudioRecorderController(this)

    /**
     * Limit for retryCount. Each attempt sleeps 2000 ms first, so 150 attempts spend at least 300
     * seconds sleeping before a failure is reported.
     */
    private val MAX_RECONNECT_TIMES = 150

    private var mAudioRecorderFlag = NONE

    /// ----------------nui-----------------------
    private var isNuiWorking = false
    /**
     * Counts reconnect attempts since the last successful TranscriptionStarted, which sets it back
     * to 0.
     */
    private var retryCount = 0
    /**
     * Set by initRealtimeMeeting and cleared only by onRecordRelease. While it is false, the
     * public start, stop and release methods do nothing and return 999999.
     */
    private var mInit = false
    private var mCurrentRecorder: AudioRecord? = null
    /**
     * Handler on the "thread-realtime" thread; stopDialog, release and stopDialogBeforeReconnect
     * post their recorder work to it.
     */
    private var mHandler: Handler? = null


    /**
     * Read from the shared data manager on every access, so attemptReconnect sees the mode that is
     * current at retry time.
     */
    private val state: RecordState
        get() = RecordingActivityDataManager.state

    /**
     * Set only by requestAudioFocus and kept so that abandonAudioFocus can pass the same request
     * back on API 26 and above.
     */
    var audioFocusRequest: AudioFocusRequest? = null

    /**
     * The listener only logs focus changes, and the loss cases log only while the microphone
     * recorder is active; recording itself is not paused or stopped here.
     */
    private val audioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    TLogger.debug(TAG, "---AudioFocus AUDIOFOCUS_GAIN-----")
                }

                AudioManager.AUDIOFOCUS_LOSS -> {
                    if (mAudioRecorderFlag == MIC_AUDIO_RECORDER) {
                        TLogger.debug(TAG, "---AudioFocus AUDIOFOCUS_LOSS-----")
                    }
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    if (mAudioRecorderFlag == MIC_AUDIO_RECORDER) {
                        TLogger.debug(TAG, "---AudioFocus AUDIOFOCUS_LOSS_TRANSIENT-----")
                    }
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    TLogger.debug(TAG, "---AudioFocus AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK-----")
                }
            }
        }

    /// ----------------nui-----------------------
    private var mPingPongJob: Job? = null
    /**
     * Provides the url for connecting and the taskId and messageId for the start, ping and stop
     * messages; while it is null, each of those steps does nothing.
     */
    private var mDataItem: TranscriptionDataItem? = null

    /**
     * True once the draining coroutine has been launched for the current channel.
     * initRealtimeMeeting resets it so that a new channel gets its own drainer.
     */
    private var loopAudioData2WSS = false

    /**
     * Volatile because it is written on the single socket thread and read from recorder callbacks
     * and the handler thread.
     */
    @Volatile
    var mWebSocketClient: WebSocketClient? = null
    /**
     * The pending connect. Each new connect cancels the previous one, so only the most recent
     * request creates a client.
     */
    private var connectJob: Job? = null

    /**
     * Sequence number added to every nuiOnEventCallback payload and incremented while holding the
     * lock on this.
     */
    var msgIndex = 0

    private var lastReconnectTime = 0L
    /**
     * Counts timeout failures since the last text message; only every tenth one is reported.
     */
    var socketTimeOutIndex = 0
    private var mAudioDataScope: CoroutineScope? = null
    private var mAudioChannel: Channel<ByteString>? = null
    /**
     * Launches one coroutine that loops over the channel until it is closed or the scope is
     * cancelled, sending each chunk as a binary frame. mWebSocketClient is read again for each
     * chunk, so after a reconnect later chunks go to the new client, and chunks taken while it is
     * null are not sent anywhere.
     */
    private fun sendAudioData2WSS() {
        mAudioDataScope?.launch {
            mAudioChannel?.let { channel ->
                for (audioData in channel) {
                    mWebSocketClient?.sendBinary(audioData)
                }
            }
        }
    }


    /**
     * 创建nui事件回调的Json Object
     */
    private fun createNuiEventResult(response: String, data: String): JSONObject {
        // The payload wraps the inner JSON as a string under "response", with "v" fixed at 2.
        // Because msgIndex uses post-increment, the first call carries 0 and the third carries 2.
        val result = JSONObject()
        result.put("eventType", response)
        result.put("response", data)
        result.put("v", 2)
        result.put("msgIndex", synchronized(this) { msgIndex++ })
        return result
    }

    /**
     * The open event is always reported with the HTTP code. Only 101 (the WebSocket upgrade) is
     * treated as a working connection and leads to sending the start message; any other code
     * closes the socket with 1001.
     */
    override fun onOpen(response: Response) {
        val responseResult = JSONObject()
        responseResult["statusCode"] = response.code
        service.replayFromJSEvent(
            "TYEvent.nuiOnEventCallback",
            createNuiEventResult("EVENT_WSS_OPEN", responseResult.toJSONString())
                .toString()
        )
        if (response.code != 101) {
            Log.e("TranscriptionControl", "连接未成功建立，状态码: ${response.code}")
            mWebSocketClient?.close(1001, "不支持的协议", true)
        } else {
            mDataItem?.let { startTranscription(it) }
        }
    }

    /**
     * A reconnect is tried first, and the failure is reported only once retries are used up. The
     * exception is then mapped to a code: SocketException gives 48000000, SocketTimeoutException
     * gives 48000001, and anything else gives 48000002.
     */
    override fun onFailure(throwable: Throwable?, response: Response?) {
        TLogger.debugAll(
            TAG,
            "---websocket = $mWebSocketClient, error msg  ${throwable?.message}, response = ${response?.code}, string = ${response?.message}",
            throwable.toString()
        )

        if (attemptReconnect()) {
            return
        }

        val responseResult = JSONObject()
        var code = 48000000
        if (throwable is SocketException) {
            code = 48000000
        } else if (throwable is SocketTimeoutException) {
            code = 48000001
        } else {
            code = 48000002
        }
        // Timeout reports are throttled. For example, with consecutive timeouts the first nine
        // return silently, and the tenth reports the close and stops the socket. onMessage(text)
        // resets the counter.
        if (code == 48000001) {
            socketTimeOutIndex++
            if (socketTimeOutIndex % 10 != 0) {
                return
            }
        }

        responseResult["action"] = "fail"
        responseResult["statusCode"] = code
        service.replayFromJSEvent(
            "TYEvent.nuiOnEventCallback",
            createNuiEventResult("EVENT_WSS_CLOSE", responseResult.toJSONString())
                .toString()
        )
        // Cancels the ping and drops the client on the socket thread, so no further audio or
        // messages go to this connection.
        stopWebSocket()
    }

    /**
     * Binary frames from the server are ignored.
     */
    override fun onMessage(bytes: ByteString) {

    }

    /**
     * Any text message resets the timeout counter. Only messages whose header namespace is
     * "SpeechTranscriber" are dispatched; messages with an empty header are skipped.
     */
    override fun onMessage(text: String) {
        socketTimeOutIndex = 0
        TLogger.debug(TAG, "---onMessage websocket = $mWebSocketClient,  text = $text")
        val msgObject = JSON.parseObject(text)
        val headInfoObject = msgObject.getJSONObject("header")
        if (headInfoObject.isEmpty()) {
            return
        }
        val event = headInfoObject.getString("namespace")
        val name = headInfoObject.getString("name")
        val statusCode = headInfoObject.getInteger("status")
        val statusText = headInfoObject.getString("status_text")

        if (event == "SpeechTranscriber") {
            handleSpeechTranscriber(text, msgObject, name, statusCode, statusText)
        }

    }


    override fun onReconnect(response: Response?) {

    }

    /**
     * Code 1000 is a normal closure and is only logged, with no event. Any other code tries a
     * reconnect first and reports a "closed" event only when no retry is left.
     */
    override fun onClosed(code: Int, reason: String) {
        if (code == 1000) {
            TLogger.debug(TAG, "---websocket onClosed from 1000, is OK")
        } else {
            if (attemptReconnect()) {
                return
            }
            val responseResult = JSONObject()
            responseResult["action"] = "closed"
            responseResult["statusCode"] = code
            service.replayFromJSEvent(
                "TYEvent.nuiOnEventCallback",
                createNuiEventResult(
                    "EVENT_WSS_CLOSE",
                    responseResult.toJSONString()
                ).toString()
            )
            TLogger.debug(TAG, "---websocket onClosed code=$code, reason=$reason")
        }
    }

    /**
     * For a non-1000 code that cannot be retried, this tears down both the socket and the
     * recording. A code of 1000 changes nothing here.
     */
    override fun onClosing(code: Int, reason: String) {
        if (code != 1000) {
            if (attemptReconnect()) {
                return
            }
            stopWebSocket()
            stopDialog()
        }
    }

    /**
     * Maps server event names to outgoing events. Completion, partial results, translations and
     * paragraph changes pass the raw server text through under new event types, for example
     * ParagraphChanged becomes EVENT_SENTENCE_END. Started, TaskFailed and UpdateConfigAck are
     * handled by helpers that emit their own events, if any. Unknown names produce nothing.
     */
    private fun handleSpeechTranscriber(
        originStr: String,
        msgObject: JSONObject,
        name: String,
        statusCode: Int,
        statusText: String
    ) {
        var ret: JSONObject? = null
        when (name) {
            "TranscriptionStarted" -> {
                log("handleSpeechTranscriber: TranscriptionStarted, ASR 开始")
                handleTranscriptionStarted(msgObject, statusCode, statusText)
            }

            "TranscriptionCompleted" -> {
                log("handleSpeechTranscriber: TranscriptionCompleted, 识别结束事件")
                handleTranscriptionCompleted(msgObject, statusCode)

                ret =
                    createNuiEventResult("EVENT_TRANSCRIBER_COMPLETE", originStr)
            }

            "TaskFailed" -> {
                log("handleSpeechTranscriber: TaskFailed, 请求失败事件，一般是server返回错误")
                handleTaskFailed(msgObject, statusCode, statusText)
            }

            "TranscriptionResultChanged" -> {
                log("handleSpeechTranscriber: TranscriptionResultChanged, ASR 句子变化")
                ret =
                    createNuiEventResult("EVENT_ASR_PARTIAL_RESULT", originStr)
            }

            "UpdateConfigAck" -> {
                log("handleSpeechTranscriber: UpdateConfigAck, 处理 config 改变 和 pingpong 事件")
                handleUpdateConfig(msgObject, statusCode)
            }

            "ResultTranslated" -> {
                log("handleSpeechTranscriber: ResultTranslated, ASR 翻译句子变化")
                ret =
                    createNuiEventResult("EVENT_RESULT_TRANSLATED", originStr)
            }

            "ParagraphChanged" -> {
                log("handleSpeechTranscriber: ParagraphChanged, ASR 段落变化")
                ret =
                    createNuiEventResult("EVENT_SENTENCE_END", originStr)
            }

            "ParagraphTranslated" -> {
                log("handleSpeechTranscriber: ParagraphTranslated, ASR 翻译段落变化")
                ret =
                    createNuiEventResult(
                        "EVENT_PARAGRAPH_TRANSLATED",
                        originStr
                    )
            }
        }
        if (ret != null) {
            service.replayFromJSEvent(
                "TYEvent.nuiOnEventCallback",
                ret.toJSONString()
            )
        }
    }

    /**
     * Only status 20000000 counts as success. It reports transcriptionStart, starts the recorder
     * (which leads to onRecordStart), resets the retry count and starts the ping. Any other status
     * is ignored without an event.
     */
    private fun handleTranscriptionStarted(
        msgObject: JSONObject,
        statusCode: Int,
        statusText: String
    ) {
        if (statusCode == 20000000) {
            val responseInfoObject = JSONObject()
            responseInfoObject["action"] = "transcriptionStart"
            responseInfoObject["statusCode"] = statusCode
            responseInfoObject["statusText"] = statusText
            service.replayFromJSEvent(
                "TYEvent.nuiOnEventCallback",
                createNuiEventResult("EVENT_WSS_MSG", responseInfoObject.toJSONString())
                    .toString()
            )
            // The recorder is started here, after the server confirms the task; startDialog and
            // startProjectionDialog only create it.
            mCurrentRecorder?.let {
                mAudioRecorderController.start(it)
            }
            retryCount = 0
            startPingPong()
        }
    }

    private fun handleUpdateConfig(msgObject: JSONObject, statusCode: Int) {
        msgObject.containsKey("pong")
    }

    /**
     * Closes the socket with shutdown set to true on the socket thread after the server finishes
     * the task.
     */
    private fun handleTranscriptionCompleted(msgObject: JSONObject, statusCode: Int) {
        CoroutineScope(TRANSCRIPTION_COROUTINE_CONTEXT).launch {
            mWebSocketClient?.close(shutdown = true)
        }
    }

    /**
     * A taskFailed event is always reported. Only status 43040001 triggers a reconnect, and the
     * result of that attempt is ignored here.
     */
    private fun handleTaskFailed(msgObject: JSONObject, statusCode: Int, statusText: String) {
        TLogger.debug(
            TAG,
            "---handleTaskFailed statusCode = $statusCode, statusText = $statusText, msgObject=$msgObject"
        )
        val responseInfoObject = JSONObject()
        responseInfoObject["action"] = "taskFailed"
        responseInfoObject["statusCode"] = statusCode
        responseInfoObject["statusText"] = statusText
        service.replayFromJSEvent(
            "TYEvent.nuiOnEventCallback",
            createNuiEventResult("EVENT_WSS_MSG", responseInfoObject.toJSONString())
                .toString()
        )
        if (statusCode == 43040001) {
            attemptReconnect()
        }
    }

    /**
     * Tells the page that recording has started, sets the timer notification to START and marks
     * the session as working.
     */
    override fun onRecordStart() {
        TLogger.debug(TAG, "onNuiAudioStateChanged : audio-startRecording")
        val ret = JSONObject()
        ret["state"] = "startRecording"
        service.replayFromJSEvent(
            "TYEvent.nuiOnAudioStateChanged",
            ret.toJSONString()
        )
        service.updateTimerNotification(TYTranscriptionService.TimeState.START)
        isNuiWorking = true
    }

    /**
     * The ping is cancelled and the stop message is queued before the page is notified. Audio
     * focus is given up only in microphone mode, because only startDialog requests it.
     */
    override fun onRecordStop() {
        cancelPingPong()
        stopTranscription()
        isNuiWorking = false
        TLogger.debug(TAG, "onNuiAudioStateChanged : audio-stopRecord")
        val ret = JSONObject()
        ret["state"] = "stopRecord"
        service.replayFromJSEvent(
            "TYEvent.nuiOnAudioStateChanged",
            ret.toJSONString()
        )
        service.updateTimerNotification(TYTranscriptionService.TimeState.PAUSE)
        if (mAudioRecorderFlag == MIC_AUDIO_RECORDER) {
            abandonAudioFocus()
        }
    }

    /**
     * Same teardown as onRecordStop, but no state event is sent and the timer notification is left
     * unchanged.
     */
    override fun onStopBeforeReconnect() {
        cancelPingPong()
        stopTranscription()
        isNuiWorking = false
        TLogger.debug(TAG, "onNuiAudioStateChanged : audio-stopRecord before reconnect")
        if (mAudioRecorderFlag == MIC_AUDIO_RECORDER) {
            abandonAudioFocus()
        }
    }

    /**
     * Stops recording and starts a new dialog in the current mode; returns false once the retries are used up.
     */
    private fun attemptReconnect(): Boolean {
        // Blocks the calling thread for 2000 ms. In microphone mode startDialog(4000) then waits
        // another 4000 ms before connecting, so about 6 seconds pass between failure and the new
        // connection. Projection mode connects without delay, and if no projection is stored it
        // starts nothing but still returns true.
        if (retryCount < MAX_RECONNECT_TIMES) {
            retryCount++
            stopDialogBeforeReconnect()
            Thread.sleep(2000L)
            if (state.mode == RecordingMode.MIC) {
                startDialog(4000L)
            } else {
                val mediaProjection = RecordingActivityDataManager.mMediaProjection
                if (mediaProjection != null) {
                    startProjectionDialog(mediaProjection)
                }
            }
            return true
        }
        return false
    }


    /**
     * Works like stopDialog but posts the controller's stopBeforeReconnect to the handler thread
     * instead of stop. It returns 999999 when not initialised and 0 otherwise; attemptReconnect
     * ignores the result.
     */
    private fun stopDialogBeforeReconnect(): Int {

        if (!mInit) {
            return 999999
        }

        if (isNuiWorking) {
            isNuiWorking = false

            mHandler?.post {
                mCurrentRecorder?.let {
                    mAudioRecorderController.stopBeforeReconnect(it)
                }
                TLogger.debug(TAG, "transcription stopDialog")
            }
        }
        return 0
    }

    /**
     * Clears mInit, so the next initRealtimeMeeting creates a new handler thread. It also drops
     * the recorder reference and sets the timer notification to REMOVE.
     */
    override fun onRecordRelease() {
        isNuiWorking = false
        mInit = false
        mCurrentRecorder = null
        mAudioRecorderFlag = NONE

        TLogger.debug(TAG, "onNuiAudioStateChanged : audio-releaseRecord")
        val ret = JSONObject()
        ret["state"] = "releaseRecord"
        service.replayFromJSEvent(
            "TYEvent.nuiOnAudioStateChanged",
            ret.toJSONString()
        )
        service.updateTimerNotification(TYTranscriptionService.TimeState.REMOVE)
    }

    /**
     * Recorder errors are only forwarded as EVENT_RECORD_ERROR; nothing is stopped or retried
     * here.
     */
    override fun onRecordError(errorCode: Int, errorText: String) {
        val responseInfoObject = JSONObject()
        responseInfoObject["statusText"] = errorText
        responseInfoObject["statusCode"] = errorCode
        service.replayFromJSEvent(
            "TYEvent.nuiOnEventCallback",
            createNuiEventResult(
                "EVENT_RECORD_ERROR",
                responseInfoObject.toJSONString()
            )
                .toString()
        )
    }

    /**
     * The drainer is started lazily, on the first chunk that arrives while the socket is
     * connected. Chunks that arrive earlier stay in the buffered channel and are sent once
     * draining begins. UNDISPATCHED runs send on the callback thread right away, so chunks enter
     * the channel in callback order while the buffer has room.
     */
    override fun onAudioRecordData(data: ByteArray) {
        if (!loopAudioData2WSS) {
            loopAudioData2WSS = mWebSocketClient?.isConnected() ?: false
            if (loopAudioData2WSS) {
                sendAudioData2WSS()
            }
        }
        mAudioDataScope?.launch(start = CoroutineStart.UNDISPATCHED) {
            mAudioChannel?.let {
                val audioData = data.toByteString()
                it.send(audioData)
            }
        }
    }


    /**
     * Runs on the single socket thread. If the current client is connected or connecting, it is
     * closed without shutdown and the wait becomes exactly 500 ms, replacing the requested delay.
     * For example, a microphone reconnect asking for 4000 ms waits only 500 ms if the old socket
     * was still connecting. A new client with this object as listener then replaces
     * mWebSocketClient.
     */
    private fun connectTranscription(url: String, needDelayTime: Long = 0L) {
        connectJob?.cancel()
        connectJob = CoroutineScope(TRANSCRIPTION_COROUTINE_CONTEXT).launch {
            var delayTime = needDelayTime
            mWebSocketClient?.let {
                if (it.isConnected() || it.isConnecting()) {
                    delayTime = 500L
                    it.close(shutdown = false)
                }
            }
            if (delayTime > 0) {
                delay(delayTime)
            }
            WebSocketClient(
                service,
                OkHttpProvider.buildDefaultOkhttpSocketClient(),
                "TranscriptionControlSocket", this@TranscriptionControl
            ).apply {
                connect(url)
                mWebSocketClient = this
            }
        }
    }

    /**
     * Builds the start message for 16000 Hz PCM audio with the item's translation settings and
     * ids, then sends it on the socket thread.
     */
    private fun startTranscription(dataItem: TranscriptionDataItem) {

        val string = TranscriptionBuild.buildStartTranscription(
            dataItem.translateResultEnabled,
            16000,
            "pcm",
            dataItem.translateLanguages,
            dataItem.taskId,
            dataItem.messageId
        )
        CoroutineScope(TRANSCRIPTION_COROUTINE_CONTEXT).launch {
            mWebSocketClient?.sendMessage(string)
        }
    }


    private fun log(msg: String) {
        TLogger.debug(TAG, msg)
    }

    /**
     * Only one ping job runs at a time. Every 5000 ms it sends a ping whose timer is index × 5000,
     * so the first ping, after 5 s, carries 0 and the second, after 10 s, carries 5000.
     */
    private fun startPingPong() {
        if (mPingPongJob != null) {
            return
        }
        mDataItem?.let { dataItem ->
            mPingPongJob = CoroutineScope(TRANSCRIPTION_COROUTINE_CONTEXT).launch {
                var index = 0L
                while (isActive) {
                    delay(PING_PONG_GAP_TIME)
                    val timer = index * PING_PONG_GAP_TIME
                    index++
                    val string = TranscriptionBuild.buildPingPong(
                        dataItem.taskId,
                        dataItem.messageId,
                        timer
                    )
                    mWebSocketClient?.sendMessage(string)
                }
            }
        }
    }

    /**
     * The job is set to null so that the next startPingPong can launch a fresh one.
     */
    private fun cancelPingPong() {
        mPingPongJob?.cancel()
        mPingPongJob = null
    }

    /**
     * Sends the caller's string unchanged over the current socket, on the socket thread.
     */
    fun updateTranslateConfig(string: String) {
        CoroutineScope(TRANSCRIPTION_COROUTINE_CONTEXT).launch {
            mWebSocketClient?.sendMessage(string)
        }
    }

    /**
     * Captures the socket that exists at call time and queues the stop message for it. If the
     * socket or the data item is null, nothing is sent.
     */
    private fun stopTranscription() {
        mWebSocketClient?.let { socket ->
            mDataItem?.let { dataItem ->
                CoroutineScope(TRANSCRIPTION_COROUTINE_CONTEXT).launch {
                    val str = TranscriptionBuild.buildStopTranscription(
                        dataItem.taskId,
                        dataItem.messageId
                    )
                    socket.sendMessage(str)
                }
            }
        }
    }


    /**
     * A handler thread is created, and the previous one quit, only while not initialised. The
     * audio scope and channel are replaced on every call.
     */
    fun initRealtimeMeeting(dataItem: TranscriptionDataItem): Int {

        if (!mInit) {

            // quitSafely lets messages that are already due on the old thread finish, then ends
            // that thread before a new one replaces it.
            mHandler?.looper?.quitSafely()
            val mRealtimeThread = HandlerThread("thread-realtime")
            mRealtimeThread.start()
            mHandler = Handler(mRealtimeThread.getLooper())

            mInit = true
        }
        this.mDataItem = dataItem
        // A new scope with its own Job and a new buffered channel are created on every call;
        // release is what cancels the scope and closes the channel.
        mAudioDataScope = CoroutineScope(Dispatchers.IO + Job())
        mAudioChannel = Channel(Channel.BUFFERED)
        loopAudioData2WSS = false
        return 0
    }

    /**
     * Returns 999999 when not initialised, 10001 when audio focus is denied, and 0 otherwise. An
     * existing microphone recorder is reused, and a projection recorder is released and replaced.
     * isNuiWorking is set before the focus request, so it stays true even when 10001 is returned.
     */
    fun startDialog(needDelayTime: Long): Int {
        if (!mInit) {
            return 999999
        }
        if (mCurrentRecorder == null) {
            mCurrentRecorder = mAudioRecorderController.createAudioRecordFromMic()
            mAudioRecorderFlag = MIC_AUDIO_RECORDER
        } else if (mAudioRecorderFlag != MIC_AUDIO_RECORDER) {
            mCurrentRecorder?.release()
            mCurrentRecorder = mAudioRecorderController.createAudioRecordFromMic()
            mAudioRecorderFlag = MIC_AUDIO_RECORDER
            TLogger.debug(TAG, "transcription startDialog, but mode is Projection Mode, reset Audio")
        } else {
            TLogger.debug(TAG, "transcription startDialog error, audio recorder is exist")
        }
        isNuiWorking = true
        if (!requestAudioFocus()) {
            return 10001
        }
        mDataItem?.let {
            connectTranscription(it.url, needDelayTime)
        }

        return 0
    }

    /**
     * Chooses the recorder the same way as startDialog, but for the projection source. It does not
     * request audio focus and connects with no delay.
     */
    fun startProjectionDialog(mediaProjection: MediaProjection): Int {
        if (!mInit) {
            return 999999
        }
        if (mCurrentRecorder == null) {
            mCurrentRecorder =
                mAudioRecorderController.createAudioRecordFromProjection(mediaProjection)
            mAudioRecorderFlag = PROJECTION_AUDIO_RECORDER
        } else if (mAudioRecorderFlag != PROJECTION_AUDIO_RECORDER) {
            mCurrentRecorder?.release()
            mCurrentRecorder =
                mAudioRecorderController.createAudioRecordFromProjection(mediaProjection)
            mAudioRecorderFlag = PROJECTION_AUDIO_RECORDER
            TLogger.debug(TAG, "transcription startProjectionDialog, but mode is MIC Mode, reset Audio")
        } else {
            TLogger.debug(TAG, "transcription startProjectionDialog error, audio recorder is exist")
        }
        isNuiWorking = true

        mDataItem?.let {
            connectTranscription(it.url)
        }

        return 0
    }

    /**
     * The ping is cancelled at once, while the client is cancelled and cleared on the socket
     * thread, after any sends already queued there.
     */
    private fun stopWebSocket() {
        TLogger.debug(TAG, "***** stopWebSocket *****")
        cancelPingPong()
        CoroutineScope(TRANSCRIPTION_COROUTINE_CONTEXT).launch {
            mWebSocketClient?.let {
                it.cancel()
                mWebSocketClient = null
            }
        }
    }

    /**
     * While recording, the controller's stop is posted to the handler thread, and its onRecordStop
     * sends the stop message and events. Otherwise only the stopRecord event and the PAUSE timer
     * update are posted, so the caller still receives a stopped state.
     */
    fun stopDialog(): Int {
        if (!mInit) {
            return 999999
        }
        if (isNuiWorking) {
            isNuiWorking = false

            mHandler?.post(Runnable {
                mCurrentRecorder?.let {
                    mAudioRecorderController.stop(it)
                }
                TLogger.debug(TAG, "transcription stopDialog")
            })
        } else {
            mHandler?.post {
                val ret = JSONObject()
                ret["state"] = "stopRecord"
                service.replayFromJSEvent(
                    "TYEvent.nuiOnAudioStateChanged",
                    ret.toJSONString()
                )
                service.updateTimerNotification(TYTranscriptionService.TimeState.PAUSE)
            }
        }
        return 0
    }

    /**
     * The recorder work is posted to the handler thread, but the channel is closed and the scope
     * cancelled right away, so chunks still in the channel are not sent. The stop message is then
     * queued for the current socket.
     */
    fun release(): Int {
        if (!mInit) {
            return 999999
        }
        TLogger.debug(TAG, "--transcription release----")
        if (isNuiWorking) {
            isNuiWorking = false
            mHandler?.post(Runnable {
                mCurrentRecorder?.let {
                    mAudioRecorderController.run {
                        stop(it)
                        release(it)
                    }
                }
                TLogger.debug(TAG, "transcription stopDialog & release")
            })
        } else {
            mHandler?.post(Runnable {
                mCurrentRecorder?.let {
                    mAudioRecorderController.release(it)
                }
            })
        }
        mAudioChannel?.close()
        mAudioChannel = null
        mAudioDataScope?.cancel()
        mAudioDataScope = null
        cancelPingPong()
        stopTranscription()
        TLogger.debug(TAG, "--transcription release----")
        return 0
    }


    /**
     * On API 26 and above it builds and stores a request with media usage and music content; older
     * versions request focus on the music stream. Only a granted result returns true.
     */
    private fun requestAudioFocus(): Boolean {
        val audioManager = service.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(audioFocusChangeListener)
                .setAudioAttributes(playbackAttributes)
                .build()
            val result = audioManager.requestAudioFocus(audioFocusRequest!!)
            TLogger.debug(TAG, "---AudioFocus result = $result, 1 is OK")
            result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        } else {
            val result = audioManager.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            TLogger.debug(TAG, "---AudioFocus result = $result, 0 is OK")
            result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
    }

    /**
     * 放弃焦点
     */
    private fun abandonAudioFocus() {
        // On API 26 and above this needs audioFocusRequest to have been set by requestAudioFocus,
        // otherwise the !! throws; it is called only in microphone mode, after startDialog.
        val audioManager = service.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest!!)
        } else {
            audioManager.abandonAudioFocus(audioFocusChangeListener)
        }
    }

    companion object {
        const val TAG = "TranscriptionControl"
        /**
         * Interval between pings, and the step of the ping timer value, in milliseconds.
         */
        private const val PING_PONG_GAP_TIME = 5000L
        /**
         * A single-thread executor named "TranscriptionSocket", shared by all instances. Connects,
         * sends, closes and pings all run on it in the order they are submitted.
         */
        private val TRANSCRIPTION_COROUTINE_CONTEXT: CoroutineContext =
            Executors.newSingleThreadExecutor { Thread(it, "TranscriptionSocket") }
                .asCoroutineDispatcher()
    }

}
