/*
 * Maps the camera flag to a call-type string; subtitles and mute play no part.
 */
@file:JvmName("LiveChatStateKt")

package com.aliyun.tongyi.livechat.internal.beans

fun LiveChatState.toCallType(): String {
    return if (isCameraOpen) "AUDIO_VIDEO_CALL" else "AUDIO_CALL"
}
