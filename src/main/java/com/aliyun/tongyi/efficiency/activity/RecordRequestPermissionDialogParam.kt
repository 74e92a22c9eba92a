package com.aliyun.tongyi.efficiency.activity

/**
 * Summary: RecordRequestPermissionDialog参数类
 *
 * @param title 标题
 * @param onClickNegative 点击左侧按钮事件
 * @param onClickPositive 点击右侧按钮事件
 */
data class RecordRequestPermissionDialogParam(
    val title: String,
    val subTitle: String,
    val onClickNegative: () -> Unit,
    val onClickPositive: () -> Unit,
    val leftButtonText: String = "暂不开启",
    val rightButtonText: String = "立即开启",
)
