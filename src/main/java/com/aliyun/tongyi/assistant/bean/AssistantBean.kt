package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * One helper image of the assistant list (official or the user's own). isLoading holds a
 * LoadingStatusEnum value for the avatar button; it is set on the client.
 */
class AssistantBean : Serializable {
    var helperId: String? = null
    var name: String? = null
    var designation: String? = null
    var persona: String? = null
    var type: String? = null
    var gender: String? = null
    var isOfficial: Boolean = false
    var isSelected: Boolean = false
    var avatar: String? = null
    var avatarCode: String? = null
    var isLoading: String? = null
    var allowHumanization: Boolean = false
    var alreadyGen: Boolean = false
    var humanizationStatus: String? = null
    var readStatus: Int = 0
    var allowChangeAvatar: Boolean = false
    // 是否生效中（当前在用的助手形象），0 为未生效
    var effect: Int = 0
}
