/*
 * Keep-alive message for the transcription socket: a request header wrapping the ping payload.
 */
package com.aliyun.tongyi.realtime.transcription

import com.alibaba.fastjson.annotation.JSONField

data class PingPongRequest(
    @JSONField(name = "header")
    val header: RequestHeader,
    @JSONField(name = "payload")
    val payload: PingPayload,
)
