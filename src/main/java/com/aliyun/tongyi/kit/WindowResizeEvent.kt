package com.aliyun.tongyi.kit

/**
 * Carries the new height (in dp) of a web card's window and the id of that window.
 */
class WindowResizeEvent(val height: Int, val windowId: String) {
}
