/*
 * Serializable response envelope with nullable success and failure flags, an error code and
 * message, a trace id, and an optional SettingCharacter payload.
 */
package com.aliyun.tongyi.setting.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class CharacterResponse : Serializable {
    var failed: Boolean? = null
    var traceId: String? = null
    var errorMsg: String? = null
    var success: Boolean? = null
    var errorCode: String? = null
    var data: SettingCharacter? = null
}
