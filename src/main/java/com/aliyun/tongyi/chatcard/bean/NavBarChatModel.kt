/*
 * Serializable holder of card code, names, description, model and a forceSearchBtn flag defaulting
 * to false.
 */
package com.aliyun.tongyi.chatcard.bean

import java.io.Serializable

class NavBarChatModel : Serializable {
    var cardCode: String? = null
    var name: String? = null
    var shortName: String? = null
    var description: String? = null
    var model: String? = null
    var forceSearchBtn: Boolean = false
}
