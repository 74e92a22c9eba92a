/*
 * Bundles a demo's welcome string resource, its thumbnail drawable resource and its prepared
 * FoodAnalyzeResult.
 */
package com.aliyun.tongyi.camerax.data.model.food

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class FoodDemo(
    @StringRes
    val welcome: Int,
    @DrawableRes
    val thumbnail: Int,
    val result: FoodAnalyzeResult
)
