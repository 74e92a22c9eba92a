package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The video chat page's title bar in its config: the title, whether the call time shows (the
 * hang-up button then takes the back arrow's place) and the action buttons by name ("share",
 * "more", "translate").
 */
@Keep
class NavBar : Serializable {
    var title: String? = null
    var showDuration: Boolean? = null
    var actionBtns: List<String>? = null
}
