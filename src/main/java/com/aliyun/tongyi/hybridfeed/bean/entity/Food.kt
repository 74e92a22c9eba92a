package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/**
 * One food found on a meal photo: its name ([type]), a note on it ([content]), the portion
 * ([amount] in [unit]), [energy] in kcal (null when not estimated), whether it is the meal's main
 * food ([mvp], "true") and its picture.
 */
class Food : Serializable {
    var type: String? = null
    var content: String? = null
    var amount: String? = null
    var unit: String? = null
    var energy: Float? = null
    var mvp: String? = null
    var imageUrl: String? = null
}
