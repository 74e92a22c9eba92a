/*
 * Serializable response that holds the HealthTaskResult entries read from the JSON data field; the
 * list starts empty.
 */
package com.aliyun.tongyi.camerax.data.model.food

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class HealthTaskBatchGetResponse: Serializable {
    @JSONField(name = "data")
    var data = mutableListOf<HealthTaskResult>()
}
