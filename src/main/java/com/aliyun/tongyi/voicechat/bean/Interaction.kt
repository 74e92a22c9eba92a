package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The call pages' interaction config: the status texts shown for each state of the call.
 */
@Keep
class Interaction : Serializable {
    var statusText: StatusText? = null
}
