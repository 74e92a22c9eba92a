package com.aliyun.tongyi.realtime.transcription

import com.alibaba.fastjson.annotation.JSONField

/**
 * Keep-alive payload; the server answers it with a "pong".
 */
data class PingPayload(
    @JSONField(name = "ping")
    val ping: String,
)
