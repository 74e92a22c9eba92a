package com.aliyun.tongyi.kit

/**
 * Carries a resize type code and the id of the window it applies to.
 */
class WindowResizeEvent(val resizeType: Int, val windowId: String) {
}
