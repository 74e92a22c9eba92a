package com.aliyun.tongyi.widget.floatingwindow.interfaces

/**
 * The answer to a request for the overlay (floating window) permission.
 */
fun interface OnPermissionResult {
    fun permissionResult(isOpen: Boolean)
}
