/*
 * Holds the business fields of a session update request; each is nullable and is serialized by
 * Gson under its snake_case JSON key.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class SessionUpdateBizPayload (
    @SerializedName("agent_id")
    val agentId: String?,
    @SerializedName("text_session_id")
    val textSessionId: String?,
    @SerializedName("text_parent_msg_id")
    val textParentMsgId: String?,
    @SerializedName("sub_biz_scene")
    val subBizScene: String?,
    @SerializedName("action")
    val action: String?,
)
