/*
 * Carries one Boolean that Gson writes under the JSON key autoInterrupted.
 */
package com.aliyun.tongyi.voicechatv1.api

import com.google.gson.annotations.SerializedName

data class UpdateVoiceInterruptRequest(
    @SerializedName("autoInterrupted")
    val autoInterrupted: Boolean
)
