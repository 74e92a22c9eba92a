package com.aliyun.tongyi.socket.client

/**
 * While the socket is open, [action] runs every [intervalSeconds] seconds.
 */
data class PingPongParam(
    val intervalSeconds: Long,
    val action: suspend (CustomWebSocketClient) -> Unit,
)
