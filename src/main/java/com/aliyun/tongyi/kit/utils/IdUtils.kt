package com.aliyun.tongyi.kit.utils

import java.util.UUID

/** Ids the app makes for its own requests, events and sessions. */
object IdUtils {
    /** A new random (version 4) UUID in its usual text form, e.g. "3f1c…-…". */
    @JvmStatic
    fun createUUID(): String = UUID.randomUUID().toString()
}
