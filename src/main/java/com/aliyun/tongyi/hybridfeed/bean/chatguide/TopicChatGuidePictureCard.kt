/*
 * Serializable holder for a picture card's strings, filled by fastjson from TopicRecommendItem's
 * cardContent.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import java.io.Serializable

class TopicChatGuidePictureCard : Serializable {
    var prompt: String? = null
    var url: String? = null
    var size: String? = null
}
