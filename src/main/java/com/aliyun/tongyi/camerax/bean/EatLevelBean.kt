/*
 * Plain mutable holder of two strings and three integers, defaulting to empty or zero.
 */
package com.aliyun.tongyi.camerax.bean

class EatLevelBean {
    var title: String = ""
    var iconResId: Int = 0
    var bg: Int = 0
    var textColor: Int = 0
    var desc: String = ""
}
