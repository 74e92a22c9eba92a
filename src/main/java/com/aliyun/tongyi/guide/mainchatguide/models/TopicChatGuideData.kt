/*
 * Groups the guide entries for one chatGuideId with an optional character configuration; content
 * defaults to empty.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import com.aliyun.tongyi.voicechat.bean.CharacterConfig
import java.io.Serializable

class TopicChatGuideData : Serializable {

    var chatGuideId: String? = null

    var content: List<TopicChatGuideContent> = emptyList()

    var characterConfig: CharacterConfig? = null

}
