/*
 * Supplies a single fixed voice-chat model constant on every call, so callers using this provider
 * never get another model.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel

internal object ChatModelProvider : () -> EnumVoiceChatModel {
    override fun invoke(): EnumVoiceChatModel {
        return EnumVoiceChatModel.QUARK_OMNI_REALTIME
    }
}
