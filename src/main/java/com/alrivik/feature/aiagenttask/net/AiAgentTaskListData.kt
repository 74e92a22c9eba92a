/*
 * Extends BaseAiAgentTaskData with a TasksData payload read from the "data" key.
 */
package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class AiAgentTaskListData : BaseAiAgentTaskData() {
    @JSONField(name = "data")
    var data: TasksData?=null

}
