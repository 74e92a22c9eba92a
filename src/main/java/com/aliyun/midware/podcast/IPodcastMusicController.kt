package com.aliyun.midware.podcast

import android.content.Context
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.midware.podcast.entity.PodcastMusicEntity
import kotlinx.coroutines.flow.StateFlow

/**
 * The app-wide podcast player: a play list prepared from a card, the episode it holds and what it
 * is doing with it ([playInfo], null before anything is prepared).
 */
interface IPodcastMusicController {
    val playInfo: StateFlow<PodcastMusicEntity?>

    /** A play list has been prepared. */
    val isPrepared: Boolean

    /** Nothing is playing or paused. */
    val isIdle: Boolean

    /**
     * Takes [list] as the play list and starts [item] from it. [scene] is where the play started
     * (PodcastSource), [tabType] and [flowType] the list's tab ("recommend" or "ugc").
     */
    fun prepare(
        context: Context,
        list: List<EpisodeEntity>,
        item: EpisodeEntity,
        scene: String,
        tabType: String? = null,
        flowType: String? = null
    )

    /** Pauses what plays, plays what is paused. */
    fun playOrPause()

    companion object {
        private val controller: IPodcastMusicController by lazy { PodcastMusicController() }

        @JvmStatic
        fun getInstance(): IPodcastMusicController = controller

        val instance: IPodcastMusicController
            @JvmName("instance") get() = controller
    }
}
