/*
 * Gson-mapped body with one required Boolean, serialized under the enable_switch key.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class SayHello(
    @SerializedName("enable_switch")
    val enableSwitch: Boolean
)
