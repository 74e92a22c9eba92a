package com.aliyun.tongyi.kit.utils

/** This text, or the fallback's text when this is null or empty. */
inline fun String?.ifNullOrEmpty(defaultValue: () -> String): String =
    if (this.isNullOrEmpty()) defaultValue() else this

/** This text, or the fallback's text when this is null, empty or only whitespace. */
inline fun String?.ifNullOrBlank(defaultValue: () -> String): String =
    if (this.isNullOrBlank()) defaultValue() else this
