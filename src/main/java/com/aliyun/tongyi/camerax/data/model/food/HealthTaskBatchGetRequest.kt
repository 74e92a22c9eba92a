/*
 * Serializable request body that lists task ids, which fastjson writes under the taskIds JSON key.
 */
package com.aliyun.tongyi.camerax.data.model.food

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class HealthTaskBatchGetRequest: Serializable {
    @JSONField(name = "taskIds")
    var taskIds = mutableListOf<String>()
}
