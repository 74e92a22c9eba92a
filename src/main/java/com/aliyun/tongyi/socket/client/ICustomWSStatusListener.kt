/*
 * Suspending versions of the socket callbacks; because CustomWebSocketClient launches each call in
 * its scope, a handler may suspend without holding up OkHttp's callback.
 */
package com.aliyun.tongyi.socket.client

import okhttp3.Response
import okio.ByteString

/**
 * The events of a CustomWebSocketClient, delivered in its coroutine context.
 */
interface ICustomWSStatusListener {
    suspend fun onOpen(response: Response)
    suspend fun onMessage(text: String)
    suspend fun onMessage(bytes: ByteString)
    suspend fun onReconnect(response: Response?)
    suspend fun onClosing(code: Int, reason: String)
    suspend fun onClosed(code: Int, reason: String)
    suspend fun onFailure(t: Throwable?, response: Response?)
}
