/*
 * The reason a window was requested. In this code, desc is written only to log messages.
 */
package com.aliyun.tongyi.efficiency.floatingwindow

enum class ShowWindowScene(val desc: String) {
    ENTER_BACKGROUND("在有弹窗权限时退后台"),
    CLICK_FLOATING_ICON("点击浮窗按钮")
}
