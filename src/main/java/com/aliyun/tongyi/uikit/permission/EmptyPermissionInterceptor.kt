/*
 * Permission interceptor that starts a request only when PermissionHelper yields descriptions for
 * the requested permissions; otherwise it returns without requesting and without calling the
 * callback.
 */
package com.aliyun.tongyi.uikit.permission

import android.app.Activity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor

object EmptyPermissionInterceptor : OnPermissionInterceptor {

    override fun launchPermissionRequest(
        activity: Activity,
        allPermissions: MutableList<String>,
        callback: OnPermissionCallback?
    ) {

        // 没有对应的权限说明时不发起申请
        val descriptions =
            PermissionHelper.generatePermissionDescribes(allPermissions.toTypedArray())
        if (descriptions.isNotEmpty()) {
            super.launchPermissionRequest(activity, allPermissions, callback)
        }
    }
}
