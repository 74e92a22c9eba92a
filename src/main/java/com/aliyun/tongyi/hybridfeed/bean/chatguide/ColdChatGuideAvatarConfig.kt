/*
 * Holds four nullable string fields for avatar settings, all null until assigned.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import java.io.Serializable

class ColdChatGuideAvatarConfig : Serializable {
    var female_new: String? = null
    var male_new: String? = null
    var pure_new: String? = null
    var custom: String? = null
}
