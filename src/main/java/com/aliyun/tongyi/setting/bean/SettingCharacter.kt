/*
 * Serializable holder for the current character code, the auto-interrupt flag, and the official
 * personality strings and character configurations; every field is nullable.
 */
package com.aliyun.tongyi.setting.bean

import androidx.annotation.Keep
import com.aliyun.tongyi.voicechat.bean.CharacterConfig
import java.io.Serializable

@Keep
class SettingCharacter : Serializable{
    var character: String? = null
    var autoInterrupted: Boolean? = null
    var officialPersonalities: List<String>? = null
    var officialCharacterList: List<CharacterConfig>? = null
}
