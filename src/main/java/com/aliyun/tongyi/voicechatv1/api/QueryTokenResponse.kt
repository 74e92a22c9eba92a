/*
 * Gson-mapped token response; token stays null when the "token" key is missing.
 */
package com.aliyun.tongyi.voicechatv1.api

import com.google.gson.annotations.SerializedName

data class QueryTokenResponse(
    @SerializedName("token") val token: Token? = null
)
