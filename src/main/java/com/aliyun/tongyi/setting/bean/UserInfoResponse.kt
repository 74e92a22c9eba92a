package com.aliyun.tongyi.setting.bean

import com.aliyun.midware.account.UserInfo
import java.io.Serializable

/** The account API's answer: the signed-in user's info under "data". */
class UserInfoResponse : Serializable {
    var data: UserInfo? = null
    var success: Boolean = false
}
