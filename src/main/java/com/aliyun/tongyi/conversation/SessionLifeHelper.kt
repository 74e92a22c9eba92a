/*
 * Counts text, audio and created conversations and compares each count against a limit. It also
 * keeps a cached history position, a session id and the last leave time. Callers increment the
 * counters, query the matching over-checks, and reset through the clear methods.
 */
package com.aliyun.tongyi.conversation

class SessionLifeHelper {
    /**
     * SessionList是否有效
     */
    var sessionListValid : Boolean = true

    /**
     *历史记录缓存点
     */
    var historySessionIndex = 0

    /**
     *历史记录的sessionId
     */
    var cacheSessionId = ""

    /**
     *最后一次离开会话的时间
     */
    var lastSessionLeaveTime = 0L

    /**
     * 普通文本会话的数量
     */
    var conversationCount : Int = 0

    /**
     * 音频对话的数量
     */
    var audioConversationCount : Int = 0

    /**
     * 创建会话数量
     */
    var createConversationCount : Int = 0

    fun incConvCount() {
        conversationCount ++
    }

    fun incAudioCount(){
        audioConversationCount ++
    }
    fun clearAudioCount() {
        audioConversationCount = 0
    }

    fun incCreateConvCount() {
        createConversationCount ++
    }
    fun clearCreateConvCount() {
        createConversationCount = 0
    }
    fun isSessionOver() :Boolean{
        // Becomes true when the count reaches the limit, not only when it exceeds it. With
        // MAX_CONVERSATIONS at 10, the tenth incConvCount makes this true.
        return conversationCount >= MAX_CONVERSATIONS
    }

    fun isAudioSessionOver() :Boolean{
        return audioConversationCount >= MAX_AUDIO_CONVERSATIONS
    }


    fun isCreateSessionOver() :Boolean {
        // Uses a fixed limit of 99, unlike the other checks, which read the companion values.
        return createConversationCount >= 99
    }

    /**
     * Does not reset sessionListValid.
     */
    fun clear() {
        conversationCount = 0
        audioConversationCount = 0
        createConversationCount = 0
        historySessionIndex = 0
        lastSessionLeaveTime = 0L
        cacheSessionId = ""
    }


    companion object {
        /**
         * 会话最大间隔时间，30分钟
         */
        const val TIME_INTERVAL = 30 * 60 * 1000L

        /**
         * 最大的普通问答会话数量
         */
        var MAX_CONVERSATIONS = 10
        /**
         * 最大语音会话数量
         */
        var MAX_AUDIO_CONVERSATIONS = 10
    }
}
