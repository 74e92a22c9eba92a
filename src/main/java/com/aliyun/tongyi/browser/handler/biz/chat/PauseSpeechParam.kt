/*
 * Holds the stop reason, which Gson writes under the key reason.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import com.google.gson.annotations.SerializedName

data class PauseSpeechParam(@SerializedName("reason") val reason: String? = null)
