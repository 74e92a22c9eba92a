@file:JvmName("NullableExt")

package com.aliyun.tongyi.kit.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** The Kotlin forms of NullableExtensionKt's reads of a nullable value. */
fun Boolean?.orFalse(): Boolean = NullableExtensionKt.orFalse(this)

fun String?.orEmpty(): String = NullableExtensionKt.orEmpty(this)

fun <T> List<T>?.orEmptyList(): List<T> = NullableExtensionKt.orEmptyList(this)

fun Int?.orZeroInt(): Int = NullableExtensionKt.orZeroInt(this)

fun Long?.orZeroLong(): Long = NullableExtensionKt.orZeroLong(this)

/** value, or what default gives when value is null. */
fun <T> orDefault(value: T?, default: () -> T): T = value ?: default()

/** The number, or what default gives when it is null or 0. */
fun Int?.ifNullOrZero(default: () -> Int): Int = if (this == null || this == 0) default() else this

/** Hides the soft keyboard from the page's window; nothing without a page. */
fun Activity?.hideKeyboard() {
    val activity = this ?: return
    val token = (activity.currentFocus ?: activity.window?.decorView)?.windowToken ?: return
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(token, 0)
}
