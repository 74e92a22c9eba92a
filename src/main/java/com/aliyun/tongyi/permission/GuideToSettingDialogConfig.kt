/*
 * Holds the title and subtitle text for the go-to-settings guide dialog.
 */
package com.aliyun.tongyi.permission

data class GuideToSettingDialogConfig(
    val title: String,
    val subTitle: String
)
