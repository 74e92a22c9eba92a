/*
 * Serializable holder, kept through shrinking by @Keep, for one voice character's settings, with
 * three flags that each compare code against a fixed string.
 */
package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class CharacterConfig : Serializable {
    var code = ""
    var name = ""
    var value = ""
    var previewUrl = ""
    var characterSettingAvatarUrl = ""
    var avatarUrl = ""
    var choosed:Boolean? = null
    var avatar: Boolean = false
    var type: Int = 1
    var voice:String? = null
    var lowerVersion: String? = null
    var gender: String? = null

    /**
     * At most one of the three flags is true, and none is true for any other code.
     */
    val isFemale: Boolean
        get() = "female_new" == code

    val isMale: Boolean
        get() = "male_new" == code

    val isNonGender: Boolean
        get() = "pure_new" == code
}
