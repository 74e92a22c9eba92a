/*
 * Creates a new byte ring buffer with the fixed capacity below on each call.
 */
package com.aliyun.tongyi.setting.debug

import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer

private object RingBufferFactory : () -> ByteRingBuffer {
    /**
     * Capacity in bytes given to every buffer.
     */
    private const val CANDIDATE_SIZE_BYTE = 80_000

    override fun invoke() =
        ByteRingBuffer(CANDIDATE_SIZE_BYTE)
}
