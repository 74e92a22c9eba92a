/*
 * Supplies the conversation model and reads the avatar state on every call: the avatar realtime
 * model when the digital human is enabled, and the chat realtime model in any other case.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel

class ConvModelProvider(private val activity: MainVoiceChatV2Activity) : () -> EnumVoiceChatModel {
    override fun invoke(): EnumVoiceChatModel {
        return if (activity.voiceChatState.avatarState.isStateEnableDigitalHuman()) {
            EnumVoiceChatModel.ALIYUN_AVATAR_REALTIME
        } else {
            EnumVoiceChatModel.QUARK_CHAT_REALTIME
        }
    }
}
