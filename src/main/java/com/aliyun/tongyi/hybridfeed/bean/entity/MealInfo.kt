package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/** A meal of the health-food card: the foods found on its photos and their nutrition. */
class MealInfo : Serializable {
    var detectedFoods: List<DetectedFood> = emptyList()

    var nutrition: NativeHealthFootAnalysisPluginResultItem? = null
}
