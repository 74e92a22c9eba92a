package com.aliyun.midware.realtimerecording

/** A record whose processing status is to be polled, committed by the feed for an unknown record id. */
data class CommitRecordStatusPollingTaskParam(
    val recordId: String?,
    val templateId: Long
)
