/*
 * Pairs optional basic info with optional detected foods, both null initially.
 */
package com.aliyun.tongyi.camerax.data.model.food

import java.io.Serializable

class SendFoodMsgData: Serializable {
    var basicInfo: PhotoFoodBasicInfo? = null
    var detectedFoods :List<FoodAnalyzeResult>? = null
}
