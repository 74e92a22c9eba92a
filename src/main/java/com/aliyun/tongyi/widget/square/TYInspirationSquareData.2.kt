package com.aliyun.tongyi.widget.square

/**
 * These are width-to-height ratios as floats; for example, RATIO_4_3 is 4/3 cut to 1.333.
 */
const val RATIO_1_1 = 1.0f
const val RATIO_3_4 = 0.750f
const val RATIO_4_3 = 1.333f
const val RATIO_330_396 = 0.837f

const val RATIO_6_7 = 0.857f
const val RATIO_7_6 = 1.166f
