/*
 * Carries an agent's id, name and picture URL as a Java-serializable value.
 */
package com.aliyun.tongyi.voicechatv1.agent

import java.io.Serializable

data class VoiceChatAgentParam(
    val agentId: String,
    val name: String,
    val profilePictureUrl: String,
) : Serializable
