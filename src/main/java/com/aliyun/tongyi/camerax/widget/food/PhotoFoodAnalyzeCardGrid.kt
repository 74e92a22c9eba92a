/*
 * Holds a rectangle given by four edges, plus a mutable food list, a centre point, a flag and
 * extraBottom, all starting empty, zero or false.
 */
package com.aliyun.tongyi.camerax.widget.food

import com.aliyun.tongyi.camerax.data.model.food.SingleFood

class PhotoFoodAnalyzeCardGrid(
    val left: Float, val top: Float, val right: Float, val bottom: Float,
) {
    val foods = mutableListOf<SingleFood>()
    var foodsCenterX = 0f
    var foodsCenterY = 0f
    var isLeftBottom = false

    var extraBottom = 0
}
