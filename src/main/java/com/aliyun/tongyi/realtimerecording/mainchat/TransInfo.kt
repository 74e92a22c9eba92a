package com.aliyun.tongyi.realtimerecording.mainchat

/** A recording's transcription as a chat answer names it. */
data class TransInfo(val sessionId: String?, val messageId: String?, val transId: String?)
