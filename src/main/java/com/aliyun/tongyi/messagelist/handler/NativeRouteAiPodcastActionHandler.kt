/*
 * Routes the podcast card events from the message list to native screens, a podcast creation
 * dialog, or the shared podcast player. canHandleEvents declares the seven event types, and
 * handleEvent switches on event.action. Detail and player events carry their episode data in
 * event.obj as a Pair or a Triple. getTabType maps the plain variants to "recommend" and the UGC
 * variants to "ugc", so the detail screen and the player both receive a matching tab label.
 */
package com.aliyun.tongyi.messagelist.handler

import android.content.Intent

import androidx.fragment.app.DialogFragment

import com.aliyun.midware.podcast.IPodcastMusicController
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.podcast.MySubscriptionsActivity
import com.aliyun.tongyi.podcast.PodcastDetailActivity
import com.aliyun.tongyi.podcast.PodcastDiscoverMoreActivity
import com.aliyun.tongyi.podcast.dialog.CreatePodcastDialogFragment
import com.aliyun.tongyi.podcast.utils.PodcastMusicHelper

class NativeRouteAiPodcastActionHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.NATIVE_ROUTE_AI_PODCAST_SETTING,
            EventType.NATIVE_ROUTE_AI_PODCAST_DISCOVER,
            EventType.NATIVE_ROUTE_AI_PODCAST_CREATE,
            EventType.NATIVE_ROUTE_AI_PODCAST_DETAIL,
            EventType.NATIVE_ROUTE_AI_PODCAST_UGC_DETAIL,
            EventType.NATIVE_ROUTE_AI_PODCAST_PLAYER,
            EventType.NATIVE_ROUTE_AI_PODCAST_UGC_PLAYER,
        )
    }

    /**
     * Uses only the event and the presenter's context. cardList, position and viewModel do not
     * affect the outcome.
     */
    override fun handleEvent( cardList: List<BaseCardData>, position: Int, event: Event,
        viewModel: HybridFeedViewModel, addon: IMessageListPresenter,): Boolean {
        val action = event.action
        when (action) {
            EventType.NATIVE_ROUTE_AI_PODCAST_SETTING -> {
                val intent = Intent(addon.obtainContext(), MySubscriptionsActivity::class.java)
                addon.obtainContext().startActivity(intent)
            }
            EventType.NATIVE_ROUTE_AI_PODCAST_DISCOVER -> {
                PodcastDiscoverMoreActivity.launch(addon.obtainContext(), "main_chat_card_podcast_discover_more")
            }
            EventType.NATIVE_ROUTE_AI_PODCAST_CREATE -> {
                // The context must be a ConversationActivity, because the cast is needed to reach
                // its supportFragmentManager before the dialog can be shown.
                val instance: DialogFragment = CreatePodcastDialogFragment.getInstance()
                instance.show((addon.obtainContext() as ConversationActivity).supportFragmentManager, "podcast")
            }
            EventType.NATIVE_ROUTE_AI_PODCAST_DETAIL, EventType.NATIVE_ROUTE_AI_PODCAST_UGC_DETAIL ->{
                val pairData = event.obj
                // The payload is expected to be Pair(index, episodes). For example, Pair(2, [a, b,
                // c]) opens episode c and passes the whole list along. Any other payload shape
                // skips the launch without reporting it.
                if (pairData is Pair<*, *>) {
                    val index = pairData.first as Int
                    val list = pairData.second as List<EpisodeEntity>
                    PodcastDetailActivity.launch(addon.obtainContext(), list, list[index], "main_chat", getTabType(action))
                }
            }
            EventType.NATIVE_ROUTE_AI_PODCAST_PLAYER, EventType.NATIVE_ROUTE_AI_PODCAST_UGC_PLAYER ->{
                val data = event.obj
                // The payload is expected to be Triple(index, episodes, isContinue). A payload of
                // any other shape does nothing.
                if (data is Triple<*, *, *>) {
                    val index = data.first as Int
                    val list = data.second as List<EpisodeEntity>
                    val isContinue = data.third as Boolean
                    // When isContinue is true, playback of whatever is already loaded is toggled
                    // and the list is ignored. Otherwise list[index] is prepared first, and then
                    // the same list and tab type are passed to the playlist helper with two null
                    // arguments.
                    if (isContinue) {
                        IPodcastMusicController.getInstance().playOrPause()
                    } else {
                        IPodcastMusicController.getInstance().prepare(addon.obtainContext(), list, list[index], "main_chat", tabType = getTabType(action))
                        PodcastMusicHelper.updatePlayListWithRecommend(list, getTabType(action), null, null)
                    }
                }

            }
            else -> {}
        }
        // Returns true for every action, including payloads that did not match the expected shape.
        return true
    }

    /**
     * Only the two UGC actions yield "ugc". Every other event type, including the plain detail and
     * player actions, falls back to "recommend".
     */
    private fun getTabType(eventType: EventType): String {
        return when(eventType) {
            EventType.NATIVE_ROUTE_AI_PODCAST_DETAIL, EventType.NATIVE_ROUTE_AI_PODCAST_PLAYER -> "recommend"
            EventType.NATIVE_ROUTE_AI_PODCAST_UGC_DETAIL, EventType.NATIVE_ROUTE_AI_PODCAST_UGC_PLAYER -> "ugc"
            else -> "recommend"
        }
    }
}
