package com.aliyun.midware.voicechat

import java.io.Serializable

/**
 * What the main voice chat page is opened with: the sub-scene, where it was opened from, the chat
 * message it continues, and its theme.
 */
data class MainVoiceChatInitParam(
    val subBizScene: String? = null,
    val sourceFrom: String? = null,
    val chatContextMsgId: String? = null,
    val theme: EnumAVChatTheme = EnumAVChatTheme.DEFAULT,
) : Serializable
