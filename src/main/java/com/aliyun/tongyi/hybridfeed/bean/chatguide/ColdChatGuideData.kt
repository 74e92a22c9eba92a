/*
 * The payload inside the response holds an optional id, greeting, character and avatar settings,
 * plus content sections.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import java.io.Serializable

class ColdChatGuideData : Serializable {
    var chatGuideId: String? = null // 会话引导ID
    var helloWord: ColdChatGuideHelloWord? = null // 欢迎语结构
    /**
     * This is an empty list by default, not null.
     */
    var content: List<ColdChatGuideContent> = emptyList() // 引导内容列表
    var characterConfig: CharacterConfig? = null // 角色配置信息
    var avatarConfig: ColdChatGuideAvatarConfig? = null // 形象配置信息
}
