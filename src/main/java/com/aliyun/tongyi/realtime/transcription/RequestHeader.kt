package com.aliyun.tongyi.realtime.transcription

import com.alibaba.fastjson.annotation.JSONField

/**
 * Header of a request on the transcription socket: which service namespace and command, and the
 * task and message it belongs to.
 */
data class RequestHeader(
    @JSONField(name = "namespace")
    val namespace: String,
    @JSONField(name = "name")
    val name: String,
    @JSONField(name = "task_id")
    val taskId: String,
    @JSONField(name = "message_id")
    val messageId: String,
)
