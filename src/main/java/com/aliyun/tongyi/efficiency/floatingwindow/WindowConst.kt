/*
 * Immutable holder for six integer layout settings: several margins, plus the initial, minimum and
 * maximum line counts.
 */
package com.aliyun.tongyi.efficiency.floatingwindow

data class WindowConst(
    val SCREEN_MARGIN: Int ,
    val INIT_TOTAL_LINE_COUNT: Int ,
    val INIT_BOTTOM_MARGIN: Int ,
    val TRANS_ITEM_MARGIN: Int ,
    val MIN_LINE_COUNT: Int ,
    val MAX_LINE_COUNT: Int
)
