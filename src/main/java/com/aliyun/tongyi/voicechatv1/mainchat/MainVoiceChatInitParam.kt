package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.enums.EnumAVChatTheme

import java.io.Serializable

/**
 * 发起实时对话的参数等
 */
data class MainVoiceChatInitParam(
    val subBizScene: String? = null,
    val sourceFrom: String? = null,
    val chatContextMsgId: String? = null,
    val theme: EnumAVChatTheme = EnumAVChatTheme.DEFAULT,
) : Serializable
