/*
 * Holds one agent chat session record: who owns it, its timestamps, summary text, scene and
 * status, and the sender and message that last touched it. Hand-written equals, hashCode and
 * toString cover all twelve constructor properties, so two records match only when every field
 * matches.
 */
package com.aliyun.tongyi.agentChat.entity

/**
 * Every property is a mutable var with a null or zero default, so an empty instance can be built
 * and filled in later; change no field while the instance is a key in a hash-based collection,
 * since its hash would move.
 */
data class AgentSessionItemEntity(var userId: String? = null,
                                  /**
                                   * 会话ID
                                   */
                                  var sessionId: String? = null,
                                  /**
                                   * 开始时间
                                   */
                                  var createTime: Long = 0,
                                  /**
                                   * 最近会话更新时间
                                   */
                                  var modifiedTime: Long = 0,
                                  /*会话内容*/
                                  var summary: String? = null,
                                  var summaryType: String? = null,
                                  /**
                                   * scene场景名称
                                   */
                                  var sessionType: String? = null,
                                  var status: Int = 0,
                                  var errorMsg: String? = null,
                                  var senderType: String? = null,
                                  var msgId: String? = null,
                                  var bizScene: String? = null) {

    /**
     * Fields are compared in declaration order, and the first mismatch returns false; Kotlin's !=
     * treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgentSessionItemEntity) return false

        if (this.userId != other.userId) return false
        if (this.sessionId != other.sessionId) return false
        if (this.createTime != other.createTime) return false
        if (this.modifiedTime != other.modifiedTime) return false
        if (this.summary != other.summary) return false
        if (this.summaryType != other.summaryType) return false
        if (this.sessionType != other.sessionType) return false
        if (this.status != other.status) return false
        if (this.errorMsg != other.errorMsg) return false
        if (this.senderType != other.senderType) return false
        if (this.msgId != other.msgId) return false
        if (this.bizScene != other.bizScene) return false
        return true
    }

    /**
     * Rolling hash with multiplier 31, where a null field adds 0 and Int overflow wraps silently;
     * an all-default instance hashes to 0, because every step is 31 * 0 + 0.
     */
    override fun hashCode(): Int {
        var result = (userId?.hashCode() ?: 0)
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        result = 31 * result + createTime.hashCode()
        result = 31 * result + modifiedTime.hashCode()
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + (summaryType?.hashCode() ?: 0)
        result = 31 * result + (sessionType?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + (errorMsg?.hashCode() ?: 0)
        result = 31 * result + (senderType?.hashCode() ?: 0)
        result = 31 * result + (msgId?.hashCode() ?: 0)
        result = 31 * result + (bizScene?.hashCode() ?: 0)
        return result
    }

    /**
     * Null fields print as the text null, and summary and errorMsg appear in full.
     */
    override fun toString(): String {
        return "AgentSessionItemEntity(userId=$userId, sessionId=$sessionId, createTime=$createTime, modifiedTime=$modifiedTime, summary=$summary, summaryType=$summaryType, sessionType=$sessionType, status=$status, errorMsg=$errorMsg, senderType=$senderType, msgId=$msgId, bizScene=$bizScene)"
    }
}
