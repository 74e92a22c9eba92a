/*
 * Describes the calling client for Gson under snake_case keys; each field defaults to a login,
 * user, device or app value, or a fixed platform name.
 */
package com.aliyun.tongyi.voicechatv1.api

import com.aliyun.tongyi.kit.utils.AppUtils
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.ut.DeviceUtils
import com.google.gson.annotations.SerializedName
import com.taobao.login4android.Login

/**
 * Defaults are evaluated at each construction, so each new instance reads the values current at
 * that moment.
 */
data class ClientInfo(
    @SerializedName("login_token")
    val loginToken: String? = Login.getSid(),

    @SerializedName("uid")
    val userId: String? = UserManager.getInstance().userId,

    @SerializedName("utdid")
    val utdid: String? = DeviceUtils.getUtdid(),

    // The device id is filled with the utdid as well
    @SerializedName("device_id")
    val deviceId: String? = DeviceUtils.getUtdid(),

    @SerializedName("user_agent")
    val userAgent: String? = AppUtils.getUserAgent(),

    @SerializedName("platform")
    val platform: String? = "tongyi",
)
