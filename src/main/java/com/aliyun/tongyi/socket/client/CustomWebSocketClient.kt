/*
 * Every OkHttp event is relaunched into a scope built from the param's coroutine context.
 * webSocket marks the live connection and is cleared only by the socket that ended, so a late
 * event from an old socket cannot clear a newer one. Ping-pong starts after onOpen has been
 * delivered and stops when the socket ends or close() is called. On failure with autoReconnect,
 * connect() runs again after one second.
 */
package com.aliyun.tongyi.socket.client

import com.aliyun.tongyi.kit.utils.TLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * One OkHttp WebSocket to the param's url. Its events reach the param's listener in the param's
 * coroutine context, in the order they happen; while it is open the ping-pong action runs at its
 * interval. With autoReconnect, a failed socket connects again and reports onReconnect.
 */
class CustomWebSocketClient(private val param: CustomWebSocketClientParam) {

    private val scope = CoroutineScope(param.socketCoroutineContext)

    @Volatile
    private var webSocket: WebSocket? = null
    private var pingPongJob: Job? = null
    private var reconnectJob: Job? = null

    fun connect() {
        // While a socket is held a second call does nothing, so no parallel connection is opened;
        // onClosed and onFailure clear it again.
        if (webSocket != null) {
            return
        }
        logD("connect: ${param.url}")
        val request = Request.Builder().url(param.url).tag(param.name).build()
        webSocket = param.okHttpClient.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                scope.launch {
                    param.listener.onOpen(response)
                    startPingPong()
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                scope.launch { param.listener.onMessage(text) }
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                scope.launch { param.listener.onMessage(bytes) }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answering the peer's close with the same code and reason completes the
                // handshake, so onClosed follows.
                webSocket.close(code, reason)
                scope.launch { param.listener.onClosing(code, reason) }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                onEnded(webSocket)
                scope.launch { param.listener.onClosed(code, reason) }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                onEnded(webSocket)
                // The job is kept so that close() can cancel a reconnect still waiting out its
                // delay.
                reconnectJob = scope.launch {
                    param.listener.onFailure(t, response)
                    if (param.autoReconnect) {
                        delay(RECONNECT_DELAY_MILLIS)
                        param.listener.onReconnect(response)
                        // This call is not a no-op because onEnded has already cleared webSocket.
                        connect()
                    }
                }
            }
        })
    }

    fun sendMessage(text: String): Boolean = webSocket?.send(text) ?: false

    fun sendBinary(bytes: ByteString): Boolean = webSocket?.send(bytes) ?: false

    @JvmOverloads
    fun close(code: Int = NORMAL_CLOSURE, reason: String? = null) {
        pingPongJob?.cancel()
        reconnectJob?.cancel()
        // webSocket is not cleared here; it stays set until onClosed or onFailure reports the end,
        // so connect() is ignored until then.
        webSocket?.close(code, reason)
    }

    private fun onEnded(socket: WebSocket) {
        // The identity check keeps an event from a replaced socket from clearing the current one
        // or stopping its ping-pong.
        if (webSocket === socket) {
            webSocket = null
            pingPongJob?.cancel()
        }
    }

    private fun startPingPong() {
        val pingPong = param.pingPongParam ?: return
        pingPongJob?.cancel()
        pingPongJob = scope.launch {
            while (isActive && webSocket != null) {
                // The first action runs one full interval after open, e.g. intervalSeconds 30
                // waits 30,000 ms, and the loop ends once webSocket is null.
                delay(pingPong.intervalSeconds * 1000)
                pingPong.action(this@CustomWebSocketClient)
            }
        }
    }

    private fun logD(msg: String) {
        TLogger.debug(param.name, msg)
    }

    companion object {
        /**
         * 1000 is the WebSocket status code for a normal closure.
         */
        const val NORMAL_CLOSURE = 1000
        private const val RECONNECT_DELAY_MILLIS = 1000L
    }
}
