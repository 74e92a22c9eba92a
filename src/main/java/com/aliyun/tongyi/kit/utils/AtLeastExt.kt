package com.aliyun.tongyi.kit.utils

/** A nullable Boolean read as false when absent. */
fun Boolean?.atLeastFalse(): Boolean = this ?: false

/** A nullable String read as "" when absent. */
fun String?.atLeastEmpty(): String = this ?: ""
