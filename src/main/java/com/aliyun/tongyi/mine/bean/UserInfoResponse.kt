/*
 * Serializable response wrapping a nullable UserInfo payload and a success flag.
 */
package com.aliyun.tongyi.mine.bean

import com.aliyun.tongyi.beans.UserInfo
import java.io.Serializable

class UserInfoResponse : Serializable {
    var data: UserInfo? = null
    var success: Boolean = false
}
