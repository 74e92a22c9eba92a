package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/**
 * A meal of the health-food card: its summary text (markdown), badge, basic info, the foods found
 * on its photos and their nutrition.
 */
class MealInfo : Serializable {
    var summary: String? = null

    var badge: Badge? = null

    var basicInfo: BasicInfo? = null

    var detectedFoods: List<DetectedFood> = emptyList()

    var nutrition: NativeHealthFootAnalysisPluginResultItem? = null
}
