/*
 * Supplies RecordActionBtnModule with its context, both button labels and each button's click
 * callback.
 */
package com.aliyun.tongyi.efficiency.module

import android.content.Context

data class RecordActionBtnModuleParam(
    val context: Context,

    val negativeText: String = "取消",

    val positiveText: String = "确认",

    val onClickNegative: () -> Unit,

    val onClickPositive: () -> Unit
)
