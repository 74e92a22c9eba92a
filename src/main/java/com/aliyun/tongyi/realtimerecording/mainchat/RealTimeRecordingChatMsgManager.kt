package com.aliyun.tongyi.realtimerecording.mainchat

/** The recordings whose profile arrived as an answer in the chat, by trans id. */
object RealTimeRecordingChatMsgManager {
    private val received = mutableMapOf<String?, TransInfo>()

    fun receiveRecordProfile(info: TransInfo) {
        synchronized(received) { received[info.transId] = info }
    }
}
