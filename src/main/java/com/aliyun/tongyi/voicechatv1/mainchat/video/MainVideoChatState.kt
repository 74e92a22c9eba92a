/*
 * Immutable video-chat screen state; a default instance starts with the subtitle switch off.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

data class MainVideoChatState(val isEnableSubtitleSwitch: Boolean = false)
