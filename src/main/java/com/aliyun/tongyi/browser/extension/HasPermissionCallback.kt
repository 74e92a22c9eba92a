/*
 * Lets an object expose a nullable, replaceable permission-result callback.
 */
package com.aliyun.tongyi.browser.extension

/**
 * 持有权限请求结果回调的接口
 */
interface HasPermissionCallback {
    var permissionCallback: PermissionCallback?
}
