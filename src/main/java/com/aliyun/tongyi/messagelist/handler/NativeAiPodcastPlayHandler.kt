/*
 * Starts podcast playback preparation from a chat card. If the shared podcast controller is idle
 * or not yet prepared, it loads the card's episode list starting at the first episode. The same
 * list is then recorded as the recommend playlist.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.midware.podcast.IPodcastMusicController
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativeAiPodcastPlayEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.podcast.utils.PodcastMusicHelper

class NativeAiPodcastPlayHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_AI_PODCAST_PLAY)
    }

    override fun handleEvent(cardList: List<BaseCardData>, position: Int, event: Event, viewModel: HybridFeedViewModel, addon: IMessageListPresenter): Boolean {
        // 播放器未就绪或空闲时，用卡片中的节目列表准备播放
        val instance = IPodcastMusicController.getInstance()
        // An already-prepared, non-idle player is left untouched, so a tap here never replaces
        // what is currently loaded.
        if (!instance.isPrepared || instance.isIdle) {
            // This path returns false, unlike every other path. A missing or mistyped payload is
            // therefore reported as not handled.
            val entity = event.obj as? NativeAiPodcastPlayEvent ?: return false
            // An empty list is turned into null so that null and empty both skip preparation
            // through the single check below.
            val episodes = entity.episodes?.ifEmpty { null }
            if (episodes != null) {
                // Playback starts at the first episode, `episodes[0]`, which is safe only because
                // the empty case was ruled out above.
                IPodcastMusicController.getInstance().prepare(
                    addon.obtainContext(),
                    episodes,
                    episodes[0],
                    "main_chat",
                    flowType = "recommend"
                )
                PodcastMusicHelper.updatePlayListWithRecommend(episodes, "recommend", null, null)
            }
        }
        // True is returned even when there were no episodes to prepare.
        return true
    }


}
