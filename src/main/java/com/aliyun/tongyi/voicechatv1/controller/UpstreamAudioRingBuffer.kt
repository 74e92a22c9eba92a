/*
 * Creates the upstream audio ByteRingBuffer with a fixed capacity of 20000 * 8, which is 160000.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer

private fun VoiceChatV2Controller.createUpstreamAudioRingBuffer(): ByteRingBuffer {
    return ByteRingBuffer(
        capacity = 20000 * 8
    )
}
