package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * One voice work of the user's (a copied voice) as the voice service names it: its id, name, code,
 * division and where it came from. Queries, renames and deletes send it.
 */
class AssistantVoiceData : Serializable {
    var workId: String? = null
    var workName: String? = null
    var workCode: String? = null
    var workDivision: String? = null
    var workSource: String? = null
}
