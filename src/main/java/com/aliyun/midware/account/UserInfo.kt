package com.aliyun.midware.account

import java.io.Serializable

/**
 * The signed-in account. Strings default to empty rather than null, and status defaults to 0.
 */
class UserInfo : Serializable {
    var userId: String = ""

    var status: Int = 0

    var userNick: String = ""

    var userAvatarUrl: String = ""
}
