/*
 * Shared constants: a food-analysis key, plus default minimum, maximum and countdown-interval
 * values for video recording.
 */
package com.aliyun.tongyi.camerax.constants

object CameraConstants {
    const val KEY_FOOD_ANALYZE = "foodAnalyze"

    const val DEFAULT_MIN_RECORD_VIDEO = 2000
    const val DEFAULT_MAX_RECORD_VIDEO = 60500
    const val DEFAULT_RECORD_COUNT_DOWN_INTERVAL = 1000
}
