/*
 * Holds a deleted flag, false when the key is absent, and an optional TaskData.
 */
package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class AiAgentTaskActionData {
    @JSONField(name = "deleted")
    var deleted: Boolean = false

    @JSONField(name = "task")
    var taskData: TaskData? = null
}
