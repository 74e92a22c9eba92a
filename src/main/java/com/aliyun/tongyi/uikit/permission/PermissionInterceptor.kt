/*
 * Shows a dialog describing the requested runtime permissions before the system prompt, when such
 * descriptions exist. Without descriptions, the library's default request runs at once. Otherwise
 * the dialog is added on the UI thread; declining reports the whole list to the callback as
 * denied, and accepting hands the same list and callback to the default request.
 */
package com.aliyun.tongyi.uikit.permission

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor

object PermissionInterceptor: OnPermissionInterceptor {

    override fun launchPermissionRequest(
        activity: Activity,
        allPermissions: MutableList<String>,
        callback: OnPermissionCallback?
    ) {
        val permissionDescribes = PermissionHelper.generatePermissionDescribes(allPermissions.toTypedArray())
        if (permissionDescribes.isEmpty()) {
            super.launchPermissionRequest(activity, allPermissions, callback)
            return
        }
        // The dialog is a fragment, so an activity that is not a FragmentActivity returns here
        // without requesting anything or calling the callback.
        val fragmentActivity = activity as? FragmentActivity ?: return
        val fragmentManager = fragmentActivity.supportFragmentManager ?: return

        activity.runOnUiThread {
            // Once the fragment manager has saved its state, no dialog is added and no request
            // follows.
            if (permissionDescribes.isNotEmpty() && !fragmentManager.isStateSaved) {
                val fragment = PermissionDescribeAlertDialogFragment(
                    permissionDescribes,
                    {
                        // Declining passes every requested permission to onDenied.
                        callback?.onDenied(allPermissions, false)
                    },
                    {
                        // Once the user accepts the descriptions, continue with the real permission request
                        super.launchPermissionRequest(activity, allPermissions, callback)
                    }
                )
                fragmentManager.beginTransaction().apply {
                    val tag = PermissionDescribeDialogFragment::class.simpleName
                    add(fragment, tag)
                }.commitAllowingStateLoss()
            }
        }
    }
}
