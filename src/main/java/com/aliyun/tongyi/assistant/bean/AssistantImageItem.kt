package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * One official helper image (pure, male or female).
 */
class AssistantImageItem : Serializable {
    var url: String? = null
}
