package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The voice chat config the server returns for one scene (VoiceChatConfigManager caches it per
 * FetchConfigParam).
 */
@Keep
class VoiceChatConfig : Serializable {
    var global: Global? = null
    // 交互配置（各状态的提示文案）
    var interaction: Interaction? = null
    // 背景（随子场景和深浅色），子场景的配置（按子场景 code）
    var backgroundConfig: VoiceChatBackgroundConfig? = null
    var subSceneMap: Map<String, VoiceChatSubSceneConfig>? = null
}
