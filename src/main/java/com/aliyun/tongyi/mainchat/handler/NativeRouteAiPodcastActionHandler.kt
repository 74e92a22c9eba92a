/*
 * Routes podcast card taps from the chat feed to native screens or playback. Settings, discover
 * and create events need no payload. They open the subscriptions screen or the discover screen, or
 * show the create dialog. Detail events expect a Pair and player events a Triple in event.obj,
 * each holding an episode index and an episode list. getTabType gives "ugc" for the UGC variants
 * and "recommend" for all other events, and the chosen tab is passed to the detail screen, the
 * player and the play list update.
 */
package com.aliyun.tongyi.mainchat.handler

import android.content.Intent
import com.aliyun.midware.podcast.IPodcastMusicController
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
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
            EventType.NATIVE_ROUTE_AI_PODCAST_UGC_PLAYER
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {

        // Kept in a local so it can be passed to getTabType in the detail and player branches.
        val eventAction = event.action
        when (eventAction) {
            EventType.NATIVE_ROUTE_AI_PODCAST_SETTING -> {
                val intent = Intent(addon.obtainContext(), MySubscriptionsActivity::class.java)
                addon.obtainContext().startActivity(intent)
            }

            EventType.NATIVE_ROUTE_AI_PODCAST_DISCOVER -> {
                PodcastDiscoverMoreActivity.launch(
                    addon.obtainContext(),
                    "main_chat_card_podcast_discover_more"
                )
            }

            EventType.NATIVE_ROUTE_AI_PODCAST_CREATE -> {
                // This branch requires the presenter's context to be a ConversationActivity,
                // because its supportFragmentManager hosts the dialog.
                CreatePodcastDialogFragment.getInstance()
                    .show((addon.obtainContext() as ConversationActivity).supportFragmentManager, "podcast")
            }

            EventType.NATIVE_ROUTE_AI_PODCAST_DETAIL,
            EventType.NATIVE_ROUTE_AI_PODCAST_UGC_DETAIL -> {
                val payloadData = event.obj
                // A payload of any other shape ends handling, and nothing is opened.
                if (payloadData !is Pair<*, *>) {
                    return true
                }
                // first is an index into the list in second, and it must be in range because
                // episodeList[curIndex] is read. Example: (2, list of 5) opens the third episode.
                val curIndex = payloadData.first as Int
                val episodeList = payloadData.second as List<EpisodeEntity>

                PodcastDetailActivity.launch(
                    addon.obtainContext(),
                    episodeList,
                    episodeList[curIndex],
                    "main_chat",
                    getTabType(eventAction)
                )

            }

            EventType.NATIVE_ROUTE_AI_PODCAST_PLAYER,
            EventType.NATIVE_ROUTE_AI_PODCAST_UGC_PLAYER -> {
                val payloadData = event.obj
                // The payload is (index, episode list, flag), the same layout as the detail Pair
                // plus a boolean.
                if (payloadData !is Triple<*, *, *>) {
                    return true
                }
                val curIndex = payloadData.first as Int
                val episodeList = payloadData.second as List<EpisodeEntity>
                val playOrPause = payloadData.third as Boolean
                // A true flag only toggles the current playback and ignores the index and list. A
                // false flag prepares the selected episode and then refreshes the play list.
                if (playOrPause) {
                    IPodcastMusicController.getInstance().playOrPause()
                } else {
                    IPodcastMusicController.getInstance().prepare(
                        addon.obtainContext(), episodeList, episodeList[curIndex], "main_chat",
                        tabType = getTabType(eventAction)
                    )
//                    update play list
                    PodcastMusicHelper.updatePlayListWithRecommend(
                        episodeList,
                        getTabType(eventAction),
                        null,
                        null
                    )
                }

            }
            else -> {}
        }
        // Returns true for every event, including those whose payload had the wrong shape.
        return true
    }

    /**
     * Example: NATIVE_ROUTE_AI_PODCAST_UGC_PLAYER maps to "ugc", and
     * NATIVE_ROUTE_AI_PODCAST_PLAYER falls through to the default "recommend".
     */
    private fun getTabType(eventType: EventType): String {
        var tabType = "recommend"
        when (eventType) {
            EventType.NATIVE_ROUTE_AI_PODCAST_UGC_DETAIL,
            EventType.NATIVE_ROUTE_AI_PODCAST_UGC_PLAYER -> {
                tabType = "ugc"
            }
            else -> {}
        }
        return tabType
    }
}
