package com.aliyun.tongyi.assistant.bean

/**
 * The body of the helper list request: where it is asked from ("init" at the start).
 */
data class AssistantListRequest(
    val scene: String? = null,
)
