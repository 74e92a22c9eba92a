/*
 * Event payload holding a series id, topic text and cover, each nullable.
 */
package com.aliyun.tongyi.podcast.entity.event

data class PodcastSeriesUpdateEventData(
    val seriesId: String?,
    val topic: String?,
    val cover: String?,
)
