/*
 * Always returns EnumVoiceChatModel.ALIYUN_AVATAR_REALTIME when invoked as a function.
 */
package com.aliyun.tongyi.oralpractice

import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel

object OralPracticeModelProvider : () -> EnumVoiceChatModel {
    override fun invoke() = EnumVoiceChatModel.ALIYUN_AVATAR_REALTIME
}
