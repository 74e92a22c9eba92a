/*
 * Runs a live speech-translation session by streaming microphone audio over a WebSocket and
 * passing the server's replies to an OnTranslateCallback. Calling connect() opens the socket, and
 * onOpen then sends an Initialize request. When the server answers with InitializeAck, the session
 * id is stored and recording starts. Each recorded sample buffer is then sent as a binary frame.
 * Text frames are routed through handleMessage, and disconnect() sends Stop, closes the socket and
 * stops the recorder. All of this work is launched on one single-thread scope, so it runs in
 * launch order.
 */
package com.aliyun.tongyi.oralpractice.controller

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.aliyun.midware.corerecorder.AudioFocusParam
import com.aliyun.midware.corerecorder.AudioRecordMode
import com.aliyun.midware.corerecorder.CustomRecorderInitParam
import com.aliyun.midware.corerecorder.ICustomRecorder
import com.aliyun.midware.corerecorder.RecorderService
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.aliyun.tongyi.kit.utils.GsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.network.OkHttpProvider
import com.aliyun.tongyi.oralpractice.controller.entity.OralPracticeReqHeader
import com.aliyun.tongyi.oralpractice.controller.entity.OralPracticeReqPayload
import com.aliyun.tongyi.oralpractice.controller.entity.OralPracticeRequest
import com.aliyun.tongyi.oralpractice.controller.entity.OralPracticeRespPayload
import com.aliyun.tongyi.oralpractice.controller.entity.OralPracticeResponse
import com.aliyun.tongyi.oralpractice.controller.entity.OralPracticeTranslateResult
import com.aliyun.tongyi.socket.client.CustomWebSocketClient
import com.aliyun.tongyi.socket.client.CustomWebSocketClientParam
import com.aliyun.tongyi.socket.client.ICustomWSStatusListener
import com.aliyun.tongyi.socket.client.PingPongParam
import kotlinx.coroutines.launch
import okhttp3.Response
import okio.ByteString
import okio.ByteString.Companion.toByteString

class OralPracticeTranslateController(
    private val activity: FragmentActivity,
    private val translateCallback: OnTranslateCallback
) {
    /**
     * The activity's lifecycle scope is also handed to the socket as its coroutine context, so
     * socket work is tied to the activity.
     */
    private val lifecycleScope = activity.lifecycleScope
    /**
     * This is set from InitializeAck and cleared in onClosing. It is read when building a Stop
     * request, so it is null if Stop is built before an ack arrives or after the socket begins
     * closing.
     */
    private var currentSessionId: String? = null

    /**
     * Every controller task is launched here. Because the scope has a single thread, sends and
     * recorder start/stop run one at a time. The hashCode suffix gives each instance its own name.
     */
    private val controllerScope by lazy {
        CoroutineUtils.createSingleThreadScope(TAG, null, "${TAG}_${hashCode()}") {
            TLogger.debug(TAG, it)
        }
    }
    /**
     * This is built on first use, which is the first connect(). By then socketCallback, which is
     * declared later, has already been initialized, because the lazy block runs after
     * construction.
     */
    private val socketClient: CustomWebSocketClient by lazy {
        val socketContext = activity.baseContext
        val domain = DomainConst.BASE_INSTANT_TRANSLATE_WS
        // The same 2 * 15L value is passed both to the ping-pong setting and to the OkHttp socket
        // client builder.
        val param = CustomWebSocketClientParam(
            appContext = socketContext,
            name = "${TAG}_websocket",
            url = domain,
            socketCoroutineContext = lifecycleScope.coroutineContext,
            listener = socketCallback,
            false,
            pingPongParam = PingPongParam(2 * 15L) {
            },
            okHttpClient = OkHttpProvider.buildDefaultOkhttpSocketClient(2 * 15L)
        )
        CustomWebSocketClient(param)
    }

    // 连接状态监听
    private var socketCallback = object : ICustomWSStatusListener {
        override suspend fun onOpen(response: Response) {
            // The Initialize request is launched on controllerScope, so it is queued behind any
            // earlier controller work.
            controllerScope.launch {
                sendRequestMessage(getStartRequest())
            }
        }

        override suspend fun onMessage(text: String) {
            handleMessage(text)
        }

        override suspend fun onMessage(bytes: ByteString) {
        }

        override suspend fun onReconnect(response: Response?) {
        }

        override suspend fun onClosing(code: Int, reason: String) {
            // Clearing the id here means a Stop request built afterwards carries a null sessionId.
            currentSessionId = null
        }

        override suspend fun onClosed(code: Int, reason: String) {
            translateCallback.onClose()
        }

        override suspend fun onFailure(t: Throwable?, response: Response?) {
            translateCallback.onError(t)
        }
    }

    // 录音配置
    private val customRecorder: ICustomRecorder by lazy {
        // 创建录音机参数
        val initParam = CustomRecorderInitParam(
            "OralPracticeTranslateController",
            activityProvider = { activity },
            audioRecordMode = AudioRecordMode.MIC,
            onSamples = { data ->
                controllerScope.launch {
                    // Each sample buffer becomes its own binary frame. Sends are queued on
                    // controllerScope in the order the buffers arrive.
                    socketClient.sendBinary(data.toByteString())
                }
            },
            audioFocusParam = AudioFocusParam(true, 2) {
            },
            onError = {
                translateCallback.onError(it)
            }
        )
        RecorderService.createCustomRecorder(initParam)
    }

    /**
     * Exactly one leading "5" is stripped, matching the prefix added in sendRequestMessage, and
     * the rest is parsed with Gson. For example, "5{"header":{"name":"TranslationResult"}}" yields
     * the name TranslationResult. Frames with no header name are ignored, and parse errors are
     * logged rather than rethrown.
     */
    private fun handleMessage(text: String) {
        if (text.isEmpty()) return
        if (text.isEmpty()) {
            return
        }
        // 去除首个字符 '5'
        val jsonStr = text.removePrefix("5")
        try {
            val resp = GsonUtil.fromJson(jsonStr, OralPracticeResponse::class.java) ?: return
            val respName = resp.header?.name
            if (respName == null) {
                return
            }
            TLogger.debug(TAG, "${Thread.currentThread()} name=$respName, response=$jsonStr ")
            when (respName) {
                // Recording starts only after this ack, so no audio is sent before the server has
                // opened a session.
                EVENT_RESP_INITIALIZE_ACK -> {
                    currentSessionId = resp.payload?.sessionId
                    translateCallback.onRespInitialized(resp.payload)
                    controllerScope.launch {
                        startRecording()
                    }
                }

                EVENT_RESP_TRANSLATION_RESULT -> {
                    translateCallback.onRespTranslate(resp.payload?.translateResult)
                }

                // Three payload types are handled. "reconnect" restarts the connection, "log" is
                // only logged, and "close" disconnects and reports errorMsg. Any other type is
                // ignored.
                EVENT_RESP_ERROR -> {
                    if (resp.payload?.type == "reconnect") {
                        // Both calls only launch work on the single-thread scope, so the
                        // disconnect steps are queued ahead of the new connect.
                        disconnect()
                        connect()
                        return
                    }
                    if (resp.payload?.type == "log") {
                        TLogger.error(TAG, "Translate Server Error: log, response=$jsonStr")
                        return
                    }
                    if (resp.payload?.type == "close") {
                        disconnect()
                        translateCallback.onRespError(resp.payload?.errorMsg)
                    }
                }
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "onMessage: Error, response=$jsonStr, error=$e")
        }
    }

    private suspend fun sendRequestMessage(req: OralPracticeRequest) {
        // The request is serialized with fastjson and prefixed with "5", the same prefix
        // handleMessage strips from incoming frames.
        val reqStr = "5${JSON.toJSONString(req)}"
        socketClient.sendMessage(reqStr)
        TLogger.debug(TAG, "sendRequestMessage: reqStr=$reqStr")
    }

    private fun getStartRequest(): OralPracticeRequest {
        val header = OralPracticeReqHeader(name = EVENT_REQ_INITIALIZE)
        val payload = OralPracticeReqPayload(
            sourceLanguage = LANGUAGE_SOURCE, targetLanguage = LANGUAGE_TARGET
        )
        return OralPracticeRequest(header = header, payload = payload)
    }

    private fun getStopRequest(): OralPracticeRequest {
        val header = OralPracticeReqHeader(name = EVENT_REQ_STOP)
        // Stop carries only the session id, with no language fields.
        val payload = OralPracticeReqPayload(sessionId = currentSessionId)
        return OralPracticeRequest(header = header, payload = payload)
    }

    private fun startRecording() {
        controllerScope.launch {
            customRecorder.start()
        }
    }

    private fun stopRecording() {
        controllerScope.launch {
            customRecorder.stop()
        }
    }

    fun connect() {
        controllerScope.launch {
            socketClient.connect()
        }
    }

    /**
     * Stop is sent before close so it goes out while the socket is still open. Close uses the
     * standard WebSocket normal-closure code 1000, and the recorder is stopped last.
     */
    fun disconnect() {
        controllerScope.launch {
            sendRequestMessage(getStopRequest())
            socketClient.close(1000, "STOP RECORDING")
            stopRecording()
        }
    }

    interface OnTranslateCallback {
        fun onOpen()
        fun onRespInitialized(payload: OralPracticeRespPayload?)
        fun onRespTranslate(result: List<OralPracticeTranslateResult>?)
        fun onRespStop(payload: OralPracticeRespPayload?)
        fun onRespError(errMsg: String?)
        fun onError(t: Throwable?)
        fun onClose()
    }

    companion object {
        private const val TAG = "OralPracticeTranslateController"
        private const val EVENT_REQ_INITIALIZE = "Initialize"
        private const val EVENT_REQ_STOP = "Stop"
        private const val EVENT_RESP_INITIALIZE_ACK = "InitializeAck"
        private const val EVENT_RESP_TRANSLATION_RESULT = "TranslationResult"
        private const val EVENT_RESP_ERROR = "Error"

        /**
         * Every Initialize request uses these values, so the source language is "auto" and the
         * target language is "en".
         */
        const val LANGUAGE_SOURCE = "auto"
        const val LANGUAGE_TARGET = "en"
    }
}
