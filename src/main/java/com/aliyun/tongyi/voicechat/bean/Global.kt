package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The scene-wide part of a voice chat config.
 */
@Keep
class Global : Serializable {
    var userConfig: UserConfig? = null
}
