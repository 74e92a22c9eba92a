/*
 * Each invocation creates a new ring buffer sized 160000, so separate calls never share a buffer.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer

internal object MicRingBuffer : () -> ByteRingBuffer {
    override fun invoke(): ByteRingBuffer = ByteRingBuffer(160000)
}
