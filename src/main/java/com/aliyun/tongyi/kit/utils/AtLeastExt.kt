package com.aliyun.tongyi.kit.utils

/** A nullable Boolean read as false when absent. */
fun Boolean?.atLeastFalse(): Boolean = this ?: false

/** A nullable String read as "" when absent. */
fun String?.atLeastEmpty(): String = this ?: ""

/** A nullable Long read as 0 when absent or below 0. */
fun Long?.atLeastZero(): Long = (this ?: 0L).coerceAtLeast(0L)

/** A nullable Int read as 0 when absent or below 0. */
fun Int?.atLeastZero(): Int = (this ?: 0).coerceAtLeast(0)

/** The same read of a nullable Boolean, called with it as the argument. */
@JvmName("atLeastFalseOf")
fun atLeastFalse(value: Boolean?): Boolean = value ?: false
