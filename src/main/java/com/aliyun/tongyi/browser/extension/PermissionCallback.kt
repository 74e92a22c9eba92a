/*
 * Reports only whether a requested permission was granted, as one boolean.
 */
package com.aliyun.tongyi.browser.extension

/**
 * 处理权限请求的回调
 */
interface PermissionCallback {
    fun onPermissionResult(granted: Boolean)
}
