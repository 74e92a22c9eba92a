package com.aliyun.tongyi.kit.utils

/** This text as an Int, or the default when it is null or no number. */
fun String?.toIntOrDefault(default: Int): Int = this?.trim()?.toIntOrNull() ?: default
