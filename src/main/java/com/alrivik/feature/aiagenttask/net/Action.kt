/*
 * Holds an action name and an optional Confirm list, each filled by fastjson from its JSON key.
 */
package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class Action {
    @JSONField(name = "confirm")
    var confirm: MutableList<Confirm>? = null

    @JSONField(name = "action")
    var action: String? = ""
}
