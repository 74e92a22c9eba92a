/*
 * Plain, non-suspending callbacks that WebSocketClient calls from inside OkHttp's own listener
 * callbacks, on OkHttp's threads.
 */
package com.aliyun.tongyi.socket

import okhttp3.Response
import okio.ByteString

/**
 * Events of a WebSocketClient connection.
 */
interface WSStatusListener {
    fun onOpen(response: Response)
    fun onMessage(text: String)
    fun onMessage(bytes: ByteString)
    fun onReconnect(response: Response?)
    fun onClosing(code: Int, reason: String)
    fun onClosed(code: Int, reason: String)
    fun onFailure(t: Throwable?, response: Response?)
}
