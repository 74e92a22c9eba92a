/*
 * Inputs for PhotoFoodAnalyzeCard.initView: background colour, foods to list, margins, and a
 * height that is ignored unless positive.
 */
package com.aliyun.tongyi.camerax.widget.food

import com.aliyun.tongyi.camerax.data.model.food.SingleFood

class PhotoFoodAnalyzeCardViewData (
    val bgRes: PhotoFoodAnalyzeCardColorEnum,
    val foodData: List<SingleFood>,
    val marginLeft: Int,
    val marginTop: Int,
    val cardMaxHeight: Int,
) {
}
