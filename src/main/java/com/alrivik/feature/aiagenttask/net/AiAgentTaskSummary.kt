/*
 * Response for the task summary request; the task statistics object is read from the JSON "data"
 * field.
 */
package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class AiAgentTaskSummary : BaseAiAgentTaskData() {

    /**
     * 任务统计数据
     */
    @JSONField(name = "data")
    var tasksSummaryData: TasksSummaryData? = null
}
