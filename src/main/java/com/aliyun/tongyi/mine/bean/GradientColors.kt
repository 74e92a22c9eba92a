/*
 * Holds the start and end colors of a gradient as strings; both are null until set.
 */
package com.aliyun.tongyi.mine.bean

/**
 * 渐变色
 */
class GradientColors {
    var beginColor: String? = null
    var endColor: String? = null
}
