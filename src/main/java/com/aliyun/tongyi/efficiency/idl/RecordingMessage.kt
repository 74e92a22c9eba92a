/*
 * Mutable message record; every field defaults to empty or null, so it can be built with no
 * arguments.
 */
package com.aliyun.tongyi.efficiency.idl

data class RecordingMessage(
    // 识别id
    var pi: String = "",
    var speakerInfo: SpeakerInfo? = null,
    // 消息内容
    var message: String = "",
    // 实时返回描述
    var stashText: String = "",
    var transMessage: String = "",
)
