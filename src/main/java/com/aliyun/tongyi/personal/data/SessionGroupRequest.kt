/*
 * Pairs one group id with a list of session ids, plus an agent id that defaults to zero.
 */
package com.aliyun.tongyi.personal.data

import java.io.Serializable

data class SessionGroupRequest(val groupId: String, val sessionIdList: List<String>, val agentId: Int = 0) :Serializable
