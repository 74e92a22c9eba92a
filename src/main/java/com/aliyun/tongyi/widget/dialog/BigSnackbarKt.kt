/*
 * Creates a BigSnackbar for the activity and applies the init block to it without showing it.
 */
@file:JvmName("BigSnackbarKt")

package com.aliyun.tongyi.widget.dialog

import androidx.fragment.app.FragmentActivity

fun bigSnackbar(context: FragmentActivity, init: BigSnackbar.() -> Unit): BigSnackbar {
    val snackbar = BigSnackbar(context)
    snackbar.init()
    return snackbar
}
