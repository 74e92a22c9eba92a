/*
 * Carries one chunk of raw audio bytes with an optional user id.
 */
package com.aliyun.alirtc.v2.api

data class RTCAudioFrame(
    /**
    RTC用户Id
     */
    val uid: String?,
    /**
    音频数据
     */
    val data: ByteArray
)
