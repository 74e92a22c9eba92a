/*
 * Factory function object; each invocation builds and returns a new, separate ring buffer of
 * 160000.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer

object UpstreamAudioRingBufferProvider: () -> ByteRingBuffer {
    override fun invoke(): ByteRingBuffer {
        return ByteRingBuffer(160000)
    }
}
