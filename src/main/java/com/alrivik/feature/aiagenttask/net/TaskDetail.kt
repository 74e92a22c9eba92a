package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/** A task's actions the user may take, its status texts and the pages that open it. */
@Keep
class TaskDetail {
    @JSONField(name = "actions")
    var actions: MutableList<Action>? = null

    @JSONField(name = "message")
    var message: MutableList<TaskMessage>? = null

    @JSONField(name = "redirectUrl")
    var redirectUrl: MutableList<RedirectUrl>? = null
}
