/*
 * Supplies a new ring buffer for microphone audio each time it is invoked.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer

/**
 * 麦克风音频 RingBuffer 工厂
 */
internal object MicRingBufferFactory : () -> ByteRingBuffer {
    override fun invoke(): ByteRingBuffer =
        ByteRingBuffer(160000)
}
