package com.aliyun.tongyi.messagelist.api.bean

import java.io.Serializable

/**
 * 获取模型配置的请求
 */
data class MainChatModelRequest(
    val configType : String = "MAIN_CHAT",
    val interactionScene : String = "all_chat"
) : Serializable
