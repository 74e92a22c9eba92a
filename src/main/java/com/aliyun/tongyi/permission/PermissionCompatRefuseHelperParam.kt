/*
 * Bundles the activity, the permission string and the guide dialog text for one request.
 */
package com.aliyun.tongyi.permission

import androidx.fragment.app.FragmentActivity

data class PermissionCompatRefuseHelperParam(
    val activity: FragmentActivity,
    val permission: String,
    val guideToSettingDialogConfig: GuideToSettingDialogConfig
)
