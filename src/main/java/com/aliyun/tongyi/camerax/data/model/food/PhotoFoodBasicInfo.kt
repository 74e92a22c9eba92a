/*
 * Serializable holder of four plain record fields: strings default empty, sharePeople zero.
 */
package com.aliyun.tongyi.camerax.data.model.food

import java.io.Serializable

class PhotoFoodBasicInfo : Serializable {
    //记录类型
    var recordType: String = ""

    //餐次
    var mealType: String = ""

    var sharePeople: Int = 0

    var appetite: String = ""
}
