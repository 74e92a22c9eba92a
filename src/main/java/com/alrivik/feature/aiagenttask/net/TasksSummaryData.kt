package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/** The unread tasks' counts and the latest of them. */
@Keep
class TasksSummaryData {
    @JSONField(name = "counter")
    var counter: Counter? = null

    @JSONField(name = "latestTask")
    var latestTask: TaskData? = null
}
