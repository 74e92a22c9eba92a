/*
 * Serializable holder of five optional avatar strings, each null until assigned, with no logic.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import java.io.Serializable

class TopicChatGuideDefaultAvatar : Serializable {
    var maleNew: String? = null

    var femaleNew: String? = null

    var pureNew: String? = null

    var customLight: String? = null

    var customDark: String? = null
}
