/*
 * Serializable pairing of a nullable source image URL with a Food list that starts empty.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class DetectedFood : Serializable {
    var sourceImageUrl: String? = null
    var foods: List<Food> = emptyList()
}
