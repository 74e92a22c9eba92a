/*
 * Holds the title, subtitle, two click callbacks and default button labels for a
 * permission-request dialog.
 */
package com.aliyun.tongyi.permission

data class RequestPermissionDialogParam(
    val title: String,
    val subTitle: String,
    val onClickNegative: () -> Unit,
    val onClickPositive: () -> Unit,
    val leftButtonText: String = "暂不开启",
    val rightButtonText: String = "立即开启",
)
