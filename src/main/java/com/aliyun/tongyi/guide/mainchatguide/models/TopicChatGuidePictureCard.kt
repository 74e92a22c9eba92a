/*
 * Picture card parsed from a recommend item's cardContent: prompt, size and url.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class TopicChatGuidePictureCard : Serializable {
    var prompt: String? = null
    var size: String? = null
    var url: String? = null
}
