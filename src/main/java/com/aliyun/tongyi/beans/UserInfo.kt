/*
 * Serializable user profile whose strings default to empty, status to 0 and isNewHand to false.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class UserInfo : Serializable {
    var userId: String = ""
    var displayUserId: String = ""
    var userNick: String = ""
    var userAvatarUrl: String = ""
    var telephone: String = ""
    var freezeText: String = ""

    var status: Int = 0


    var isNewHand : Boolean = false

}
