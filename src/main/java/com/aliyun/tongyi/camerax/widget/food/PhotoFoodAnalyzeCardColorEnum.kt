/*
 * Maps each of three card colours to the rounded background drawable that PhotoFoodAnalyzeCard
 * sets on its root.
 */
package com.aliyun.tongyi.camerax.widget.food

import androidx.annotation.DrawableRes
import com.aliyun.tongyi.R

enum class PhotoFoodAnalyzeCardColorEnum(
    @DrawableRes val bgRes: Int
) {

    BLUE(R.drawable.bg_radius_12_photo_food_analyze_blue),
    GREEN(R.drawable.bg_radius_12_photo_food_analyze_green),
    YELLOW(R.drawable.bg_radius_12_photo_food_analyze_yellow),
}
