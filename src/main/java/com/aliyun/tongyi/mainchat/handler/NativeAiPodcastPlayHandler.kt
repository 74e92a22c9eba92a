/*
 * Starts AI podcast playback from a native event that carries an episode list, but only when the
 * shared IPodcastMusicController is not yet prepared or is idle. handleEvent reads a
 * NativeAiPodcastPlayEvent from the event payload and takes its episodes. If that list is
 * non-empty, it prepares the controller with the presenter's context, starting at the first
 * episode. It then records the same list as the current "recommend" playlist through
 * PodcastMusicHelper, and it always does this after prepare.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.midware.podcast.IPodcastMusicController
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativeAiPodcastPlayEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.podcast.utils.PodcastMusicHelper

/**
 * AI播客-直接返回播放列表
 */
class NativeAiPodcastPlayHandler : IEndPointEventHandler<IMessageListPresenter> {
    @Transient
    private val surgeonFlag: ISurgeon? = null
    override fun canHandleEvents(): List<EventType> {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(
                surgeon,
                "-239310627"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "-239310627",
                arrayOf(this)
            ) as List<EventType>
        } else listOf<EventType>(EventType.NATIVE_AI_PODCAST_PLAY)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "1866302078"
            )
        ) {
            return (surgeon!!.`surgeon$dispatch`(
                "1866302078",
                arrayOf<Any>(
                    this,
                    cardList,
                    position,
                    event,
                    viewModel,
                    addon
                )
            ) as Boolean)
        }
        val controller: IPodcastMusicController =
            IPodcastMusicController.instance
        // Playback that is already set up is left untouched; for example, with isPrepared true and
        // isIdle false the whole block is skipped and the method returns true.
        if (!controller.isPrepared || controller.isIdle) {
            // A payload of any other type returns false, the only way the local logic reports the
            // event as not handled.
            val params =
                if (event.obj is NativeAiPodcastPlayEvent) event.obj as NativeAiPodcastPlayEvent? else return false
            if (params != null) {
                var playList = params.episodes
                if (playList != null) {
                    // An empty list is turned into null, so playList[0] below is only read when at
                    // least one episode exists.
                    if (playList.isEmpty()) playList = null
                    if (playList != null) {
                        // Playback begins at the first episode, with source "main_chat" and flow
                        // type "recommend".
                        IPodcastMusicController.instance.prepare(
                            addon.obtainContext(), playList,
                            playList[0], "main_chat",
                            flowType = "recommend"
                        )

                        // 更新当前播放列表
                        PodcastMusicHelper.updatePlayListWithRecommend(
                            playList, "recommend", null, null
                        )
                    }
                }
            }
        }
        // True is also returned when playback was skipped or when the episode list was null or
        // empty.
        return true
    }
}
