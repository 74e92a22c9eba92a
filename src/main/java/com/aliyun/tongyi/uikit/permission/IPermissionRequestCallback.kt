package com.aliyun.tongyi.uikit.permission

/**
 * Callers override the results they act on; the others do nothing by default.
 */
interface IPermissionRequestCallback {

    fun onGranted(permissions: List<String>, isGrantedAll: Boolean)

    fun onDenied(permissions: List<String>, hasNotAsk: Boolean) {
    }

    // No-op by default; implementations may override.
    fun handlePermissionsDefault(permissions: List<String>, hasNotAsk: Boolean){
    }

}
