/*
 * Builds the voice-subtitle H5 page URL from the injected base H5 URL and passes the caption
 * style's id as the style query parameter.
 */
package com.aliyun.tongyi.livechat.internal.utils

import com.aliyun.tongyi.livechat.internal.moduleInjector

object VoiceChatCaptionUtils {

    fun buildCaptionUrl(style: EnumCaptionUrlStyle): String {
        return "${moduleInjector().baseH5Url}/app/tongyi-fe/tongyi-hybrid-next/voice-subtitle-v4?webCompassApp=true&qwcontainer=qk&style=${style.id}"
    }

}
