package com.aliyun.tongyi.podcast.entity

/**
 * 话题检测
 */
data class UGCSeriesTopicCheckReqEntity(
    var topic: String? = null
)
