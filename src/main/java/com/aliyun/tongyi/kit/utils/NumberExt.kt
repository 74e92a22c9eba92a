package com.aliyun.tongyi.kit.utils

/** This text as an Int, or the default when it is null or no number. */
fun String?.toIntOrDefault(default: Int): Int = this?.trim()?.toIntOrNull() ?: default

/** NumberUtils.toIntOrDefault in the top-level form that Kotlin callers import. */
@JvmName("toIntOrDefaultOf")
fun toIntOrDefault(v: String?, d: Int): Int = NumberUtils.toIntOrDefault(v, d)
