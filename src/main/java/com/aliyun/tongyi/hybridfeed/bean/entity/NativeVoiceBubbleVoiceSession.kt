/*
 * Holds one voice session's chat count, duration and id; each may be null.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

data class NativeVoiceBubbleVoiceSession(
    var voiceChatCount:  Int?,
    var voiceDuration:  Int?,
    var voiceSessionId: String?
)
