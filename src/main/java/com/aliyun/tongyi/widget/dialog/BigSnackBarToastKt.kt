/*
 * Creates a BigSnackBarToast, applies the init block to configure it and returns it without
 * showing it.
 */
@file:JvmName("BigSnackBarToastKt")

package com.aliyun.tongyi.widget.dialog

import androidx.fragment.app.FragmentActivity

fun bigSnackBarToast(
    context: FragmentActivity,
    init: BigSnackBarToast.() -> Unit
): BigSnackBarToast {
    return BigSnackBarToast(context).apply(init)
}
