package com.aliyun.tongyi.camerax.data.model.food

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * One analysed photo: its task, the source image and the foods found on it.
 */
class FoodAnalyzeResult : Serializable {
    @JSONField(name = "taskId")
    var taskId: String? = null

    @JSONField(name = "sourceImageUrl")
    var sourceImageUrl: String? = null

    @JSONField(name = "foods")
    var foods: List<SingleFood>? = null
}
