/*
 * Request that adds a needChatMsg flag, false unless given, to the offset and limit passed to
 * AgentRequest.
 */
package com.aliyun.tongyi.discovery.models

class RecentlyRequest constructor(offset: Int, limit: Int, needChatMsg: Boolean = false) : AgentRequest(offset, limit) {

    val needChatMsg: Boolean = needChatMsg

}
