package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/** The text a task shows in one status. */
@Keep
class TaskMessage {
    @JSONField(name = "taskStatus")
    var taskStatus: Int = 0

    @JSONField(name = "display")
    var display: String? = null
}
