/*
 * Tracks session state and counts text, audio and create conversations. The inc methods raise the
 * counts, the is...Over checks compare them with limits, and clear resets the state.
 */
package com.aliyun.tongyi.agent.conversation

class SessionLifeHelper {
    var historySessionIndex = 0
    var cacheSessionId = ""
    var lastSessionLeaveTime = 0L
    var conversationCount = 0
    var audioConversationCount = 0
    var createConversationCount = 0


    //是否过期
    fun isSessionOver(): Boolean {
        // With MAX_CONVERSATIONS at 10, this turns true after the tenth incConvCount.
        return conversationCount >= MAX_CONVERSATIONS
    }

    fun isAudioSessionOver(): Boolean {
        return audioConversationCount >= MAX_AUDIO_CONVERSATIONS
    }

    fun isCreateSessionOver(): Boolean {
        // The create limit is fixed at 99 instead of coming from the companion.
        return createConversationCount >= 99
    }

    fun incConvCount() {
        conversationCount++
    }

    fun incAudioCount() {
        audioConversationCount++
    }

    fun clearAudioCount() {
        audioConversationCount = 0
    }

    fun incCreateConvCount() {
        createConversationCount++
    }

    fun clearCreateConvCount() {
        createConversationCount = 0
    }

    /**
     * sessionListValid is left unchanged here.
     */
    fun clear() {
        conversationCount = 0
        audioConversationCount = 0
        createConversationCount = 0
        historySessionIndex = 0
        lastSessionLeaveTime = 0
        cacheSessionId = ""
    }

    var sessionListValid = true

    companion object {
        //会话时长30分钟
        const val TIME_INTERVAL = 30 * 60 * 1000L

        //会话最大轮数
        var MAX_CONVERSATIONS = 10
        /**
         * Both limits are vars, so a change at runtime applies to every instance.
         */
        var MAX_AUDIO_CONVERSATIONS = 10
    }
}
