/*
 * Builds the caption H5 page URL from a style and a theme.
 */
package com.aliyun.tongyi.voicechatv1

import com.aliyun.midware.voicechat.EnumAVChatTheme
import com.aliyun.tongyi.network.NetworkConst as DomainConst

object VoiceChatCaptionUtils {

    fun buildCaptionUrl(style: EnumCaptionUrlStyle, theme: EnumAVChatTheme): String {
        // DEFAULT adds no theme parameter, so VOICE_CHAT with DEFAULT ends in
        // voice-subtitle?style=voiceChat.
        val themeString = if (theme == EnumAVChatTheme.DEFAULT) "" else "&theme=${theme.id}"
        return DomainConst.BASE_H5_URL + "/app/tongyi-fe/tongyi-hybrid-next/voice-subtitle?style=${style.id}${themeString}"
    }
}
