package com.aliyun.tongyi.voicechatv1.bean

import com.aliyun.tongyi.kit.utils.AppUtils
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.ut.DeviceUtils
import com.google.gson.annotations.SerializedName
import com.taobao.login4android.Login

// Client values are read when the instance is created; only the non-serialized dummy takes part in equals/copy.
data class SessionUpdateClientInfo (
    @Transient
    val dummy: Any = Any(),
) {
    /**
     * Gson still serializes these body fields but equals and copy ignore them. Each is read once,
     * so a later login change is not reflected.
     */
    @SerializedName("login_token")
    val loginToken: String? = Login.getSid()

    @SerializedName("uid")
    val userId: String? = UserManager.getInstance().userId

    @SerializedName("utdid")
    val utdid: String? = DeviceUtils.getUtdid()

    @SerializedName("user_agent")
    val userAgent: String? = AppUtils.getUserAgent()

    @SerializedName("platform")
    val platform: String? = "tongyi"
}
