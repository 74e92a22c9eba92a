package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * The digital human quota: how many the user may still have made, and how many were made.
 */
class AssistantCountBean : Serializable {
    var remain: Int = 0
    var used: Int = 0
}
