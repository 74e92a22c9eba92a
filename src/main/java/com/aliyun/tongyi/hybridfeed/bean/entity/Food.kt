package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/** One food found on a meal photo; [energy] in kcal, null when not estimated. */
class Food : Serializable {
    var energy: Float? = null
}
