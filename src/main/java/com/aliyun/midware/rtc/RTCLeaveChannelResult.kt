/*
 * Wraps a leave operation's outcome as a single Int result code.
 */
package com.aliyun.midware.rtc

data class RTCLeaveChannelResult(
    val result: Int,
)
