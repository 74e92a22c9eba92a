/*
 * Mutable holder for a generated title result; every field is nullable and starts null.
 */
package com.aliyun.tongyi.widget.square

class PublishGenerateTitleResponse {
    var agentInfo: AgentInfo? = null
    var title: String? = null
    var msgIds: List<String>? = null
    var sessionId: String? = null
    var background: String? = null
}
