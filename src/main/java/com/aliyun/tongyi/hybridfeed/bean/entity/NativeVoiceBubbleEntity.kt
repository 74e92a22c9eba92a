/*
 * Holds overall voice chat totals plus a per-session list; every field may be null.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

data class NativeVoiceBubbleEntity(
    var totalVoiceChatCount:  Int?,
    var totalVoiceDuration:  Int?,
    var voiceSessions:  List<NativeVoiceBubbleVoiceSession>?
)
