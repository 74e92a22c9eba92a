/*
 * Holds chat configuration in three optional parts: global, navigation bar and input.
 */
package com.aliyun.tongyi.chatcard.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class ChatConfig : Serializable {
    var global: Global? = null
    var navBar: NavBar? = null
    var input : Input? = null
}
