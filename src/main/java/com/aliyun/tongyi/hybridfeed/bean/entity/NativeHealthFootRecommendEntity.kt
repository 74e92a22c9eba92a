/*
 * Serializable holder of three nullable strings, each null until set.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeHealthFootRecommendEntity: Serializable {
    var text: String? = null
    var uri: String? = null
    var mealId: String? = null
}
