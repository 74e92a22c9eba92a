/*
 * Fixed string labels naming the input view area where a click happened.
 */
package com.aliyun.tongyi.widget.inputview

object InputViewClickArea {
    const val CLICK_FAST_FUNCTION : String = "fastFunction"
    const val CLICK_MENU : String = "secondMenu"
    const val CLICK_TOP_TOOL_BAR : String = "topToolBar"
}
