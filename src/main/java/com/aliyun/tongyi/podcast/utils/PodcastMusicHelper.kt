package com.aliyun.tongyi.podcast.utils

import com.aliyun.midware.podcast.entity.EpisodeEntity

/** The recommended play lists, one a tab ("recommend", "ugc"), as the player was last given them. */
object PodcastMusicHelper {
    private val playLists = mutableMapOf<String, List<EpisodeEntity>>()

    /** Keeps [list] as [tabType]'s play list; [onUpdated], where given, is told the list kept. */
    fun updatePlayListWithRecommend(
        list: List<EpisodeEntity>,
        tabType: String,
        seriesId: String?,
        onUpdated: ((List<EpisodeEntity>) -> Unit)?
    ) {
        val kept = list.toList()
        synchronized(playLists) { playLists[tabType] = kept }
        onUpdated?.invoke(kept)
    }
}
