package com.aliyun.tongyi.discovery.square

/**
 * Width over height as decimals cut short, for example 4/3 stored as 1.333.
 */
const val RATIO_330_396 = 0.837f
const val RATIO_1_1 = 1.0f
const val RATIO_4_3 = 1.333f
const val RATIO_3_4 = 0.75f
const val RATIO_7_6 = 1.166f
const val RATIO_6_7 = 0.857f
