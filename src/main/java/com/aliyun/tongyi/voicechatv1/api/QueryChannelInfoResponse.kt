/*
 * Gson-mapped channel-info response; rtcParam stays null when the "rtc_param" key is absent.
 */
package com.aliyun.tongyi.voicechatv1.api

import com.google.gson.annotations.SerializedName

data class QueryChannelInfoResponse(
    @SerializedName("rtc_param") val rtcParam: RtcParam? = null
)
