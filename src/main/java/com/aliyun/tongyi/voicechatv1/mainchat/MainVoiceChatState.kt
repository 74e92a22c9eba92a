/*
 * Immutable state of the main voice chat screen: upload progress, subtitle switch, sub-scene,
 * avatar, digital human, theme and config. Each change makes a new instance with copy(), and the
 * single-argument overloads let callers set one field by a different name.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.DigitalHumanState
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.MainVoiceChatAvatarState
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.SubSceneState

/**
 * The no-argument constructor starts with both uploads Idle, subtitles off and default nested
 * states.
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
    val digitalHumanState: DigitalHumanState = DigitalHumanState(),
    // 主题资源（随子场景和深浅色变化的背景）
    val themeState: MainVoiceChatThemeState = MainVoiceChatThemeState(),
    // 当前子场景的语聊配置
    val configState: MainVoiceChatConfigState = MainVoiceChatConfigState(),
) {
    // The other names that callers give these fields in copy().
    fun copy(uploadFileState: FileUploadState) = copy(fileUploadState = uploadFileState)
    /**
     * Uses a different parameter name, so a call like copy(uploadMediaState = s) reaches the
     * generated copy; all other fields are kept.
     */
    fun copy(uploadMediaState: MediaUploadState) = copy(mediaUploadState = uploadMediaState)
    /**
     * A lone positional Boolean, as in copy(true), comes here because the generated copy's first
     * parameter is MediaUploadState.
     */
    fun copy(subtitleEnabled: Boolean) = copy(isEnableSubtitleSwitch = subtitleEnabled)
    /**
     * Only the selected code changes and the rest of subSceneState is kept; a null bean sets the
     * code to null.
     */
    fun copy(subSceneBean: VoiceChatSubSceneItemBean?) =
        copy(subSceneState = subSceneState.copy(selectedSubBizSceneBeanCode = subSceneBean?.code))
}
