/*
 * One task's status from a batch query: its id, its type, its state string and zero or more
 * FoodAnalyzeResult values, each mapped to the JSON key of the same name.
 */
package com.aliyun.tongyi.camerax.data.model.food

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class HealthTaskResult : Serializable {
    @JSONField(name = "taskId")
    var taskId: String = ""

    @JSONField(name = "taskType")
    var taskType: String = ""

    @JSONField(name = "result")
    var result: List<FoodAnalyzeResult> = mutableListOf()

    /**
     * state stays a raw string with no enum conversion here, so it has to be compared against
     * HealthTaskState.state values such as FINISH.
     */
    @JSONField(name = "state")
    var state: String = ""
}
