/*
 * Adapts a permission result into a call of the given action, which runs only when the permission
 * is reported open.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.widget.floatingwindow.interfaces.OnPermissionResult

/**
 * 【校验】悬浮窗权限结果回调，isOpen 为 true 时执行 showAction
 */
internal class FloatingPermissionCallback(
    private val showAction: () -> Unit
) : OnPermissionResult {
    override fun permissionResult(isOpen: Boolean) {
        // A closed result is ignored, with no other callback.
        if (isOpen) {
            showAction.invoke()
        }
    }
}
