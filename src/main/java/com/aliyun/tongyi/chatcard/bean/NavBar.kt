package com.aliyun.tongyi.chatcard.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * The chat config's navigation bar: its title lines, the agent's picture, the buttons it shows
 * (by name: share, speech, history, newSession) and the models it offers.
 */
@Keep
class NavBar : Serializable {
    var title: String? = null
    var subTitle: String? = null
    var profilePictureUrl: String? = null
    var btns: MutableList<String>? = null
    var models: List<NavBarChatModel>? = null
}
