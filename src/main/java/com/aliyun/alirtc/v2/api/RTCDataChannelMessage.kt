/*
 * Holds one data-channel message payload and an optional user id.
 */
package com.aliyun.alirtc.v2.api

data class RTCDataChannelMessage(
    /**
    连麦用户id
     */
    val uid: String?,
    /**
    发送的消息的内容
     */
    val data: ByteArray
)
