package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.DigitalHumanState
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.MainVoiceChatAvatarState
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.SubSceneState

/**
 * Immutable snapshot, changed through copy(). Every field has a default, so MainVoiceChatState()
 * starts with both uploads Idle and the subtitle switch off.
 */
data class MainVoiceChatState(
    // 媒体文件上传到服务端的状态
    val mediaUploadState: MediaUploadState = MediaUploadState.Idle,
    // 文件上传到服务端的状态
    val fileUploadState: FileUploadState = FileUploadState.Idle,
    // 是否开启字幕开关
    val isEnableSubtitleSwitch: Boolean = false,
    // 子场景状态
    val subSceneState: SubSceneState = SubSceneState(),
    val avatarState: MainVoiceChatAvatarState = MainVoiceChatAvatarState(),
    val digitalHumanState: DigitalHumanState = DigitalHumanState()
)
