/*
 * Holds four nullable identifiers that Gson reads and writes under the snake_case JSON keys given
 * by @SerializedName.
 */
package com.aliyun.tongyi.voicechatv1.api

import com.google.gson.annotations.SerializedName

data class BizPayload(
    @SerializedName("session_id")
    val sessionId: String?,

    @SerializedName("agent_id")
    val agentId: String?,

    @SerializedName("avatar_chat_config_id")
    val avatarChatConfigId: String?,

    @SerializedName("avatar_instance_id")
    val avatarInstanceId: String?,
)
