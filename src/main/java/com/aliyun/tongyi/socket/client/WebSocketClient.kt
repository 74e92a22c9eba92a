package com.aliyun.tongyi.socket.client

import android.content.Context
import com.aliyun.tongyi.socket.WSStatusListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * One OkHttp WebSocket connection that reports its events to a WSStatusListener and tracks whether
 * it is connecting or open.
 */
class WebSocketClient(
    private val context: Context,
    private val okHttpClient: OkHttpClient,
    private val tag: String,
    private val listener: WSStatusListener
) {
    @Volatile
    private var webSocket: WebSocket? = null

    @Volatile
    private var state = STATE_CLOSED

    fun isConnected(): Boolean = state == STATE_OPEN

    fun isConnecting(): Boolean = state == STATE_CONNECTING

    fun connect(url: String) {
        state = STATE_CONNECTING
        val request = Request.Builder().url(url).tag(tag).build()
        webSocket = okHttpClient.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                state = STATE_OPEN
                listener.onOpen(response)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                listener.onMessage(text)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                listener.onMessage(bytes)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                listener.onClosing(code, reason)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                if (webSocket === this@WebSocketClient.webSocket) state = STATE_CLOSED
                listener.onClosed(code, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                if (webSocket === this@WebSocketClient.webSocket) state = STATE_CLOSED
                listener.onFailure(t, response)
            }
        })
    }

    fun sendMessage(text: String): Boolean = webSocket?.send(text) ?: false

    fun sendBinary(bytes: ByteString): Boolean = webSocket?.send(bytes) ?: false

    /**
     * Closes gracefully with the given code and reason. This client never reconnects by itself,
     * so a shutdown close (one that is meant to be final) goes the same way.
     */
    @JvmOverloads
    fun close(code: Int = NORMAL_CLOSURE, reason: String? = null, shutdown: Boolean = false) {
        webSocket?.close(code, reason)
        webSocket = null
        state = STATE_CLOSED
    }

    /** Drops the connection at once, discarding anything still queued. */
    fun cancel() {
        webSocket?.cancel()
        webSocket = null
        state = STATE_CLOSED
    }

    companion object {
        private const val STATE_CLOSED = 0
        private const val STATE_CONNECTING = 1
        private const val STATE_OPEN = 2
        private const val NORMAL_CLOSURE = 1000
    }
}
