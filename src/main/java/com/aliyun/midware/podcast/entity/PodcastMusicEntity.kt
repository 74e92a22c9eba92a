package com.aliyun.midware.podcast.entity

import com.aliyun.midware.podcast.PodcastMusicControllerState

/**
 * What the podcast player is doing: the episode it holds, its state and the position reached in
 * it, in milliseconds.
 */
data class PodcastMusicEntity(
    val playItem: EpisodeEntity?,
    val playState: PodcastMusicControllerState,
    val playProgress: Long? = null
)
