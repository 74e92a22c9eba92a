package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechatv1.bean.DigitalHumanConfig

/**
 * The config part of [MainVoiceChatState], taken from the voice chat config for the selected
 * sub-scene: whether recognised speech is sent at once, and the digital human of the sub-scene.
 */
data class MainVoiceChatConfigState(
    val autoSendSpeechMessage: Boolean = false,
    val voiceChatConfig: VoiceChatConfig? = null,
    val digitalHumanConfig: DigitalHumanConfig? = null,
    val loadingBackgroundImg: String? = null,
    val virtualImageId: String? = null,
)
