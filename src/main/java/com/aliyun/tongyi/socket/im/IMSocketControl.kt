package com.aliyun.tongyi.socket.im

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.network.OkHttpProvider
import com.aliyun.tongyi.socket.WSStatusListener
import com.aliyun.tongyi.socket.client.WebSocketClient
import com.aliyun.tongyi.socket.im.model.BodyModel
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Response
import okio.ByteString

/**
 * Keeps one IM WebSocket per process. connect opens it, onOpen starts a 30-second ping loop, text
 * frames are sorted by their first character, and closing or failure goes through disconnect,
 * which stops pinging before the socket is closed.
 */
class IMSocketControl private constructor(private val context: Context) : WSStatusListener {
    private val webSocketClient: WebSocketClient =
        WebSocketClient(context, OkHttpProvider.buildDefaultOkhttpSocketClient(), "IMSocketControlSocket", this)
    private var mPingPongJob: Job? = null
    private var connectJob: Job? = null

    /**
     * 建立连接
     */
    fun connect() {
        TLogger.info(TAG, "connect")
        // Cancelling the previous connect job leaves only the newest attempt pending, and the
        // isConnected/isConnecting check keeps a second socket from being opened.
        connectJob?.cancel()
        // Connect, close and ping all run on the single "IMSocket" thread, so their socket calls
        // never overlap.
        connectJob = CoroutineScope(IM_COROUTINE_CONTEXT).launch {
            if (!webSocketClient.isConnected() && !webSocketClient.isConnecting()) {
                webSocketClient.connect(buildIMSocketUrl())
            }
        }
    }

    /**
     * 主动断开
     */
    fun disconnect() {
        TLogger.info(TAG, "disconnect")
        // The ping job is cancelled on the calling thread first, so no new ping loop iteration
        // follows the queued close.
        cancelPingPong()
        CoroutineScope(IM_COROUTINE_CONTEXT).launch {
            webSocketClient.close()
        }
    }

    override fun onOpen(response: Response) {
        startPingPong()
    }

    override fun onMessage(text: String) {
        // A leading type character decides the handling: exactly "4" is a pong, text starting with
        // "5" carries a push payload, "6" is an ack, and anything else is only logged.
        if (text == MESSAGE_TYPE_PONG) {
            TLogger.info(TAG, "onMessage pong")
        } else if (text.startsWith(MESSAGE_TYPE_MESSAGE)) {
            // Drops the one-character prefix, so "5{...}" leaves just the JSON object text.
            val message = text.substring(1)
            TLogger.info(TAG, "onMessage message=$message")
            handleMessage(message)
        } else if (text.startsWith(MESSAGE_TYPE_ACK)) {
            TLogger.info(TAG, "onMessage ack")
        } else {
            TLogger.info(TAG, "onMessage other")
        }
    }

    override fun onMessage(bytes: ByteString) {
    }

    private fun handleMessage(messageBody: String) {
        // An empty payload, as from a bare "5" frame, is ignored.
        if (messageBody.isEmpty()) {
            return
        }
        try {
            // The payload is a JSON object whose "body" field is itself a JSON string, so it is
            // parsed twice.
            val msgModel = JSON.parseObject(messageBody)
            val bodyText = msgModel.getString("body")
            val bodyModel = JSON.parseObject(bodyText, BodyModel::class.java)
            val event = EventHelper.buildEvent(bodyModel)
            if (event != null) {
                // Only bodies that EventHelper turns into an event are broadcast, but the snackbar
                // below is posted to the main thread for every body that parses.
                RxBusUtil.send(event)
            }
            //显示snackbar
            MainLooper.getMainHandler().post { EventHelper.showSnackBar(bodyModel) }
        } catch (e: Exception) {
            // Malformed JSON or a failing handler is logged and swallowed, so the socket callback
            // returns normally.
            TLogger.errorWithException(TAG, "handleMessage error", e)
        }
    }

    override fun onReconnect(response: Response?) {
    }

    override fun onClosing(code: Int, reason: String) {
        // A server-initiated close ends in disconnect, which stops pinging; nothing here
        // reconnects.
        disconnect()
    }

    override fun onClosed(code: Int, reason: String) {
    }

    override fun onFailure(t: Throwable?, response: Response?) {
        // A failure is handled like a close.
        disconnect()
    }

    companion object {
        private const val TAG = "IMSocketControl"
        private const val PING_MESSAGE = "3"

        private const val MESSAGE_TYPE_PONG = "4"

        private const val MESSAGE_TYPE_MESSAGE = "5" //接受推送

        private const val MESSAGE_TYPE_ACK = "6" //接受ack

        /**
         * 30 * 1000 gives 30000 ms between pings.
         */
        private const val PING_PONG_GAP_TIME = (30 * 1000).toLong() //30s

        /**
         * Only the application context is ever stored (see getInstance), so the static field holds
         * no Activity.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: IMSocketControl? = null

        private val IM_COROUTINE_CONTEXT: CoroutineContext =
            Executors.newSingleThreadExecutor { r -> Thread(r, "IMSocket") }.asCoroutineDispatcher()

        fun getInstance(context: Context): IMSocketControl {
            var control = instance
            if (control == null) {
                control = IMSocketControl(context.applicationContext)
                instance = control
            }
            return control
        }

        fun buildIMSocketUrl(): String {
            // Appends the current time in milliseconds as "v", so each connect uses a different
            // URL.
            return DomainConst.IM_URL + "?v=" + System.currentTimeMillis()
        }
    }

    //******************** ping pong ******************//

    private fun startPingPong() {
        mPingPongJob = CoroutineScope(IM_COROUTINE_CONTEXT).launch {
            // Counts the pings sent, for logging only.
            var timer: Long = 0
            while (true) {
                if (!isActive) {
                    TLogger.info(TAG, "endPingPong")
                    break
                }
                // The first ping is sent one full gap after open. A cancel during the delay throws
                // CancellationException and ends the loop.
                delay(PING_PONG_GAP_TIME)
                timer += 1
                TLogger.info(TAG, "pingPong timer = $timer")
                webSocketClient.sendMessage(PING_MESSAGE)
                // A second check after sending stops the loop before another 30-second wait.
                if (!isActive) {
                    TLogger.info(TAG, "endPingPong")
                    break
                }
            }
        }
    }

    private fun cancelPingPong() {
        TLogger.info(TAG, "cancelPingPong")
        mPingPongJob?.cancel()
        // Clearing the reference lets a later onOpen store a new job.
        mPingPongJob = null
    }
}
