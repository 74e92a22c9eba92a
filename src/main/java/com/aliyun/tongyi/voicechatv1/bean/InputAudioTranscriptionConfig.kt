/*
 * Carries one nullable model value, serialized under the JSON key model.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class InputAudioTranscriptionConfig(
    @SerializedName("model") val model: String? = null
)
