/*
 * Holds one frame's bytes and index, two session ids and several mutable timestamps; every field
 * except frameBytes defaults to zero or empty.
 */
package com.aliyun.tongyi.voicechat.viewmodel

data class FrameData(
    var frameIndex: Int = 0,
    var frameTimeStamp: Long = 0,
    var uploadTimeStamp: Long = 0,
    var ossSuccessStamp:Long = 0,
    var downLinkStamp:Long = 0,
    var frameBytes: ByteArray,
    var vChatSessionId: String = "",
    var textSessionId: String = ""
)
