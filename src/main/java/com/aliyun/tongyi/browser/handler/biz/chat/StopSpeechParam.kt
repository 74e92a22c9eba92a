/*
 * Holds the optional "reason" field of a stopSpeech payload.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import com.google.gson.annotations.SerializedName

data class StopSpeechParam(
    @SerializedName("reason")
    val reason: String? = null
)
