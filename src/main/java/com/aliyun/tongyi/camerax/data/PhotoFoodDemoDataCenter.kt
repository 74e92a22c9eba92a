/*
 * Supplies a fixed sample meal analysis for a demo screen. getFoodDemo returns mFoodDemo when it
 * is non-null and otherwise the FoodDemo that buildFoodDemo assembles from hard-coded data.
 * buildFoodDemo fills a FoodAnalyzeResult with one source image URL and five SingleFood entries,
 * each with a dish name, amount, unit, energy, four position values and a cropped image URL. It
 * then pairs that result with a tip string resource and a thumbnail drawable.
 */
package com.aliyun.tongyi.camerax.data

import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.data.model.food.FoodAnalyzeResult
import com.aliyun.tongyi.camerax.data.model.food.FoodDemo
import com.aliyun.tongyi.camerax.data.model.food.SingleFood

object PhotoFoodDemoDataCenter {

    const val DEMO_ID = "food_demo"

    private var mFoodDemo: FoodDemo? = null

    fun getFoodDemo(): FoodDemo {
        return mFoodDemo ?: buildFoodDemo()
    }

    private fun buildFoodDemo(): FoodDemo {

        // Every SingleFood imageUrl below is built from this URL, so changing it moves all the
        // crops to the new image together.
        val sourceImage = "https://cdn.example/resource/foodAnalyze/foodDemo.png"

        val result = FoodAnalyzeResult()
        result.taskId = ""
        result.sourceImageUrl = sourceImage

        result.foods = listOf(
            SingleFood().apply {
                type = "清蒸鱿鱼"
                amount = 330f
                unit = "g"
                energy = 360f
                position = listOf(0.042f, 0.474f, 0.804f, 0.930f)
                // The x-oss-process query asks the image service to crop the source image at pixel
                // x 33, y 587, with width 662 and height 1092, giving this dish its own picture.
                imageUrl = "${sourceImage}?x-oss-process=image/crop,x_33,y_587,w_662,h_1092"
            },
            SingleFood().apply {
                type = "黄瓜鸡蛋炒虾仁"
                amount = 550f
                unit = "g"
                energy = 710f
                position = listOf(0.472f, 0.091f, 1.017f, 0.543f)
                imageUrl = "${sourceImage}?x-oss-process=image/crop,x_391,y_342,w_840,h_652"
            },
            SingleFood().apply {
                type = "肉末蒸蛋"
                amount = 690f
                unit = "g"
                energy = 980f
                position = listOf(0.000f, 0.285f, 0.465f, 0.544f)
                imageUrl = "${sourceImage}?x-oss-process=image/crop,x_0,y_334,w_385,h_639"
            },
            SingleFood().apply {
                type = "大米小米掺杂饭"
                amount = 120f
                unit = "g"
                energy = 198f
                position = listOf(0.318f, 0.199f, 0.599f, 0.327f)
                imageUrl = "${sourceImage}?x-oss-process=image/crop,x_264,y_233,w_496,h_419"
            },
            SingleFood().apply {
                // This has the same type as the previous entry but its own amount, energy,
                // position and crop, and the list keeps both as separate dishes.
                type = "大米小米掺杂饭"
                amount = 150f
                unit = "g"
                energy = 225f
                position = listOf(0.785f, 0.498f, 1.017f, 0.719f)
                imageUrl = "${sourceImage}?x-oss-process=image/crop,x_648,y_587,w_840,h_877"
            }
        )

        // welcome and thumbnail take Android resource ids, so the demo's text and icon come from
        // app resources and not from the result data.
        return FoodDemo(
            welcome = R.string.photo_food_demo_tips,
            thumbnail = R.drawable.icon_photo_food_demo,
            result = result
        )
    }
}
