/*
 * Extends BaseAiAgentTaskData with an AiAgentTaskDeleteResult payload read from the "data" key.
 */
package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class AiAgentTaskDelete : BaseAiAgentTaskData() {

    @JSONField(name = "data")
    var taskDeleteData: AiAgentTaskDeleteResult? = null
}
