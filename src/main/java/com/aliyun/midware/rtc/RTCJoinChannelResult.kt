/*
 * Wraps a join attempt's outcome as a single Int result code.
 */
package com.aliyun.midware.rtc

data class RTCJoinChannelResult(
    val result: Int
)
