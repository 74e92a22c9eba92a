/*
 * Pairs a number with a unit; showName joins them unspaced, so 5 and "d" give "5d".
 */
package com.aliyun.tongyi.widget.inputview.scene.data.bean

class DateTypeBean {

    /**
     * 数值
     */
    var dateValue = 0

    /**
     * 单位
     */
    var unitStr: String = ""

    /**
     * 展示的文案内容
     */
    val showName: String
        get() = "$dateValue$unitStr"
}
