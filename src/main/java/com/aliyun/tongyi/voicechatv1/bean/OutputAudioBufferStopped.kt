/*
 * Gson maps four nullable identifier and type strings plus a total_byte_size count from snake_case
 * JSON keys.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor for Gson to use, and a
 * payload without total_byte_size leaves totalByteSize at Long.MAX_VALUE instead of zero.
 */
data class OutputAudioBufferStopped(
        @SerializedName("event_id")
        val eventId: String? = null,
        @SerializedName("item_id")
        val itemId: String? = null,
        @SerializedName("response_id")
        val responseId: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("total_byte_size")
        val totalByteSize: Long = Long.MAX_VALUE
)
