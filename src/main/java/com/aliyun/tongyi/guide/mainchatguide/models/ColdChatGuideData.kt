/*
 * Payload of the cold-start guide: avatar and character config, guide id, greeting and content
 * entries.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import com.aliyun.tongyi.voicechat.bean.CharacterConfig
import java.io.Serializable

class ColdChatGuideData : Serializable {
    var avatarConfig: ColdChatGuideAvatarConfig? = null
    var characterConfig: CharacterConfig? = null
    var chatGuideId: String? = null
    var helloWord: ColdChatGuideHelloWord? = null
    /**
     * Defaults to an empty list, so an unset payload yields no entries instead of null.
     */
    var content:List<ColdChatGuideContent> = emptyList()

}
