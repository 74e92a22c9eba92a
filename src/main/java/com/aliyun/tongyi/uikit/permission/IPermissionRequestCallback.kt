package com.aliyun.tongyi.uikit.permission

/**
 * Implementers must supply both result callbacks. Only handlePermissionsDefault has a default
 * body.
 */
interface IPermissionRequestCallback {

    fun onGranted(permissions: List<String>, isGrantedAll: Boolean)

    fun onDenied(permissions: List<String>, hasNotAsk: Boolean)

    // No-op by default; implementations may override.
    fun handlePermissionsDefault(permissions: List<String>, hasNotAsk: Boolean){
    }

}
