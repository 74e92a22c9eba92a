/*
 * Extends BaseAiAgentTaskData with an AiAgentTaskActionData payload read from the "data" key.
 */
package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class AiAgentTaskAction : BaseAiAgentTaskData() {

    @JSONField(name = "data")
    var taskActionData: AiAgentTaskActionData? = null
}
