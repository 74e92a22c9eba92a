/*
 * Serializable wrapper for one AgentResponse, null when absent.
 */
package com.aliyun.tongyi.discovery.models

import java.io.Serializable

class AgentParse : Serializable {
    var agents: AgentResponse? = null
}
