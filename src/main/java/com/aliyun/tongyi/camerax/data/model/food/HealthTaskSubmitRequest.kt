/*
 * Serializable request that submits a task of the given taskType over a list of image URLs, both
 * mapped to JSON keys of the same name.
 */
package com.aliyun.tongyi.camerax.data.model.food

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class HealthTaskSubmitRequest: Serializable {
    @JSONField(name = "taskType")
    var taskType: String = ""

    @JSONField(name = "imageUrls")
    var imageUrls = mutableListOf<String>()
}
