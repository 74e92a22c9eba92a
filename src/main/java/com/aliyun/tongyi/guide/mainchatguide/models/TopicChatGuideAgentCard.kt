/*
 * Fields of an agent topic card: icon, title, subtitle and url, all nullable and unset.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class TopicChatGuideAgentCard : Serializable {
    var icon: String? = null
    var title: String? = null
    var subTitle: String? = null
    var url: String? = null
}
