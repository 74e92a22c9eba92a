package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/** A page of the task list. */
@Keep
class TasksData {
    @JSONField(name = "tasks")
    var tasks: MutableList<TaskData>? = null

    @JSONField(name = "hasMore")
    var hasMore: Boolean = false
}
