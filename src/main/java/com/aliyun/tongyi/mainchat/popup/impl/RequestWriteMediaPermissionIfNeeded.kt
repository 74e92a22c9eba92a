/*
 * Requests write-media permission only when the caller reports it is missing; when it is already
 * granted, this extension does nothing.
 */
package com.aliyun.tongyi.mainchat.popup.impl

import com.aliyun.tongyi.uikit.permission.PermissionHelper

fun ShareImageView.requestWriteMediaPermissionIfNeeded(hasPermission: Boolean) {
    if (!hasPermission) {
        PermissionHelper.requestWriteMediaPermission(
            context,
            WriteMediaPermissionCallback(this)
        )
    }
}
