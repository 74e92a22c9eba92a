package com.aliyun.tongyi.beans

/**
 * The report of the app's permission state sent to the server: when it was taken ("start" at the
 * app's start, "switch" on coming back to the front) and the state.
 */
data class NativeStatusBean(
    val action: String,
    val data: StatusData
)
