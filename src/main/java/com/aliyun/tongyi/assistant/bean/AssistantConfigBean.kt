package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * The assistant service's config: the group guide the select page's banner offers, and the default
 * stages (seconds each) of the avatar progress when a style gives none, and the texts (with their
 * pictures and example audio) the recording studio offers to read.
 */
class AssistantConfigBean : Serializable {
    var groupGuide: GroupGuideBean? = null
    var uploadStages: List<Int>? = null
    var voiceText: List<VoiceTextBean>? = null
    var historyTags: List<String>? = null
}
