package com.aliyun.tongyi.hybridfeed.bean.event

import com.aliyun.midware.podcast.entity.EpisodeEntity

/**
 * 播放原生AI播客
 */
data class NativeAiPodcastPlayEvent(val episodes: List<EpisodeEntity>? = null)
