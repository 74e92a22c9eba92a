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
}
