package com.aliyun.tongyi.pasteboardcode.model

import com.google.gson.Gson
import java.io.Serializable

/**
 * The attribution server's answer to an activation (/v4/sdkActive): the link to open and the
 * promotion material that brought the user.
 */
class BuwangActiveResult : Serializable {
    var extraInfo: ExtraInfo? = null

    class ExtraInfo : Serializable {
        // 激活后跳转的链接
        var deeplink: String? = null

        // 投放素材 id
        var mid: String? = null

        // 首页卡片的实时配置 (JSON 字符串)
        var realtimeConfig: String? = null

        /** realtimeConfig read as the card's config; null when it is absent or no JSON of it. */
        val realtimeConfigModel: BuwangActiveResultRealtimeConfig?
            get() = realtimeConfig?.takeIf { it.isNotBlank() }?.let {
                try {
                    Gson().fromJson(it, BuwangActiveResultRealtimeConfig::class.java)
                } catch (e: Exception) {
                    null
                }
            }
    }
}
