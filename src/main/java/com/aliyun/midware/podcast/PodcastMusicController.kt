package com.aliyun.midware.podcast

import android.content.Context
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.midware.podcast.entity.PodcastMusicEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The in-process [IPodcastMusicController]: keeps the play list, the episode it holds and its
 * play state. The first commit holds no player service for the audio itself (nor the episode's
 * audio address), so the position stays where it was.
 */
internal class PodcastMusicController : IPodcastMusicController {
    private val info = MutableStateFlow<PodcastMusicEntity?>(null)
    private var playList: List<EpisodeEntity> = emptyList()

    override val playInfo: StateFlow<PodcastMusicEntity?> = info

    override val isPrepared: Boolean
        get() = playList.isNotEmpty()

    override val isIdle: Boolean
        get() = (info.value?.playState ?: PodcastMusicControllerState.IDLE) == PodcastMusicControllerState.IDLE

    @Synchronized
    override fun prepare(
        context: Context,
        list: List<EpisodeEntity>,
        item: EpisodeEntity,
        scene: String,
        tabType: String?,
        flowType: String?
    ) {
        playList = list.toList()
        info.value = PodcastMusicEntity(item, PodcastMusicControllerState.PLAYING, 0L)
    }

    @Synchronized
    override fun playOrPause() {
        val current = info.value ?: return
        val next = when (current.playState) {
            PodcastMusicControllerState.PLAYING -> PodcastMusicControllerState.PAUSED
            PodcastMusicControllerState.PAUSED -> PodcastMusicControllerState.PLAYING
            PodcastMusicControllerState.IDLE -> return
        }
        info.value = current.copy(playState = next)
    }
}
