/*
 * Gson maps the JSON keys isDefault, code and config into one voice item; a missing isDefault
 * stays 0, and a missing code or config stays null.
 */
package com.aliyun.tongyi.voicechatv1.api

import com.google.gson.annotations.SerializedName

data class VideoVoiceItem(
    @SerializedName("isDefault")
    val isDefault: Int = 0,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("config")
    val config: Config? = null
)
