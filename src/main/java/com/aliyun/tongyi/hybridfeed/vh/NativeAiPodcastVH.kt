/*
 * Renders a feed card whose content is a JSON array of podcast episodes, shown as rows of an Epoxy
 * list inside the card. updateContent parses the content, keeps the result in listData, builds the
 * rows, sends exposure events and may ask for auto-play once per card. While the view is attached,
 * a main-thread coroutine reads the podcast controller's current play info every second and
 * rebuilds the rows, so the matching episode shows Playing with progress and all others show
 * Pause. Every click, impression and route goes out through eventHandler with
 * bindingAdapterPosition. The companion mapper picks which cards use this holder.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.chatfeeds.R
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.airbnb.epoxy.VisibilityState
import com.alibaba.fastjson.JSON
import com.aliyun.midware.podcast.IPodcastMusicController
import com.aliyun.midware.podcast.PodcastMusicControllerState
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.midware.podcast.entity.PodcastMusicEntity
import com.aliyun.tongyi.chatfeeds.databinding.VhNativeAiPodcastBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativeAiPodcastPlayEvent
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.vh.view.AiPodcastState
import com.aliyun.tongyi.hybridfeed.vh.view.AiPodcastViewHelper
import com.aliyun.tongyi.hybridfeed.vh.view.aiPodcastContentView
import com.aliyun.tongyi.hybridfeed.widget.view.ContentViewHelper
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.util.DataViewClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class NativeAiPodcastVH(itemView: View, eventHandler: IViewHolder.IEventHandler) :
    IViewHolder(itemView, eventHandler) {

    private var binding: VhNativeAiPodcastBinding = VhNativeAiPodcastBinding.bind(itemView)
    /**
     * Refresh loop started on attach; stopTimer cancels it on detach.
     */
    private var timerJob: Job? = null
    /**
     * Last parsed episode list, read by the refresh loop; while it is null, the loop rebuilds
     * nothing.
     */
    private var listData: List<EpisodeEntity>? = null

    init {
        // The click tracking event is sent before the route to the discover page.
        binding.llDiscoveryMore.setOnClickListener {
            eventHandler.handleEvent(
                Event(
                    EventType.UT_CLICK, SpmEvent(
                        spmC = "podcast_card", spmEvent = "podcast_more_clk"
                    )
                ),
                bindingAdapterPosition
            )
            eventHandler.handleEvent(
                Event(EventType.NATIVE_ROUTE_AI_PODCAST_DISCOVER),
                bindingAdapterPosition
            )
        }
        // With no item animator, the rebuild every second swaps rows without change animations.
        // The tracker treats a row as partially visible once 75% of it is on screen, and it drives
        // each row's onVisibilityStateChanged.
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(itemView.context)
            itemAnimator = null
            EpoxyVisibilityTracker().apply {
                partialImpressionThresholdPercentage = 75
            }.attach(this)
        }
    }

    /**
     * Order matters: listData must be set before the refresh loop's next tick, or that tick
     * redraws the old list.
     */
    override fun updateContent(cardData: BaseCardData) {
        val list = parseCard(cardData)
        listData = list
        updateList(binding, list)
        report(list)
        // Auto-play fires only for non-static cards whose content status is FINISHED, that are not
        // yet marked executed and that config allows. The flag is written into payloadParams
        // before the event is sent, so binding the same card data again, as after scrolling back,
        // sees "true" and does not start play twice.
        if (!cardData.isStatic && with(ContentViewHelper) { cardData.getContentStatusType() } == MsgStatusType.FINISHED
            && cardData.payloadParams[PayloadParamType.IS_EXECUTED.type] != "true" && isEnableAutoPlay()
        ) {
            cardData.payloadParams[PayloadParamType.IS_EXECUTED.type] = "true"
            eventHandler.handleEvent(
                Event(
                    EventType.NATIVE_AI_PODCAST_PLAY,
                    NativeAiPodcastPlayEvent(list)
                ),
                bindingAdapterPosition
            )
        }
    }

    /**
     * Config group ty_podcast, key pgc_autoplay, default "1"; only the exact string "1" enables,
     * so "0" or "true" disables.
     */
    private fun isEnableAutoPlay(): Boolean {
        val ty = OrangeCenter.getConfig(
            "ty_podcast",
            "pgc_autoplay",
            "1"
        )
        if (ty != "1") {
            return false
        }
        return true
    }

    private fun report(list: List<EpisodeEntity>?) {
        // A null or empty list sends no exposure at all; otherwise two card-level exposures go
        // out, then the list itself.
        if (list.isNullOrEmpty()) return
        eventHandler.handleEvent(
            Event(
                EventType.UT_EXPOSURE, SpmEvent(
                    spmC = "podcast_card", spmEvent = "podcast_setting_exp"
                )
            ),
            bindingAdapterPosition
        )
        eventHandler.handleEvent(
            Event(
                EventType.UT_EXPOSURE, SpmEvent(
                    spmC = "podcast_card", spmEvent = "podcast_create_exp"
                )
            ),
            bindingAdapterPosition
        )
        eventHandler.handleEvent(
            Event(
                EventType.NATIVE_REPORT_AI_PODCAST, list
            ),
            bindingAdapterPosition
        )
    }

    /**
     * currentPodcastMusicEntity is null when called from updateContent, so a fresh bind shows
     * every episode paused until the refresh loop passes in play info.
     */
    private fun updateList(
        binding: VhNativeAiPodcastBinding,
        list: List<EpisodeEntity>?,
        currentPodcastMusicEntity: PodcastMusicEntity? = null
    ) {
        // A failed parse or an empty list hides the whole card.
        if (list.isNullOrEmpty()) {
            binding.root.visibility = View.GONE
            return
        }
        binding.root.visibility = View.VISIBLE
        // id(it.uuid) gives each row a stable id, so Epoxy can diff the per-second rebuilds
        // instead of replacing every row.
        binding.recyclerView.withModels {
            // isPlaying is true only for the row whose uuid matches the controller's play item
            // while its state is PLAYING.
            list.forEachIndexed { index, it ->
                val isPlaying = if (currentPodcastMusicEntity != null && it.isSameUuid(
                        currentPodcastMusicEntity.playItem
                    )
                ) {
                    currentPodcastMusicEntity.playState == PodcastMusicControllerState.PLAYING
                } else false
                aiPodcastContentView {
                    id(it.uuid)
                    contentTitle(it.name ?: "")
                    duration(it.duration)
                    coverUrl(it.resultCover ?: "")
                    contentChannelName(it.resultChannelName ?: "")
                    contentHostName(it.hostTag ?: "")
                    // The row matching the play item shows Playing, with progress from
                    // calculateProgress, when PLAYING and Pause in any other state; every other
                    // row shows Pause.
                    if (currentPodcastMusicEntity != null && it.isSameUuid(
                            currentPodcastMusicEntity.playItem
                        )
                    ) {
                        if (currentPodcastMusicEntity.playState == PodcastMusicControllerState.PLAYING) {
                            state(
                                AiPodcastState.Playing(
                                    AiPodcastViewHelper.calculateProgress(
                                        currentPodcastMusicEntity
                                    )
                                )
                            )
                        } else {
                            state(AiPodcastState.Pause)
                        }
                    } else {
                        state(AiPodcastState.Pause)
                    }
                    // The listener carries the index-to-list pair, which getData passes to the
                    // detail route. The c1 to c5 args use string templates, so a null name or
                    // podcast field is sent as the text "null".
                    clickListener(object :
                        DataViewClickListener<Pair<Int, List<EpisodeEntity>>>(index to list) {
                        override fun onClick(v: View?) {
                            val item = list[index]
                            eventHandler.handleEvent(
                                Event(
                                    EventType.UT_CLICK, SpmEvent(
                                        spmC = "podcast_card", spmEvent = "podcast_episod_clk",
                                        args = mapOf(
                                            "c1" to "${item.name}",
                                            "c2" to "${item.podcast?.name}",
                                            "c3" to "${item.podcast?.category}",
                                            "c4" to "${item.id}",
                                            "c5" to "${item.podcast?.id}",
                                        )
                                    )
                                ),
                                bindingAdapterPosition
                            )
                            eventHandler.handleEvent(
                                Event(EventType.NATIVE_ROUTE_AI_PODCAST_DETAIL, getData()),
                                bindingAdapterPosition
                            )
                        }
                    })
                    // isPlaying is fixed when the row is built; the rebuild every second keeps it
                    // current for the player route.
                    actionClickListener(object :
                        DataViewClickListener<Triple<Int, List<EpisodeEntity>, Boolean>>(
                            Triple(index, list, isPlaying)
                        ) {
                        override fun onClick(v: View?) {
                            eventHandler.handleEvent(
                                Event(
                                    EventType.UT_CLICK, SpmEvent(
                                        spmC = "podcast_card", spmEvent = "podcast_play_clk",
                                    )
                                ),
                                bindingAdapterPosition
                            )
                            eventHandler.handleEvent(
                                Event(EventType.NATIVE_ROUTE_AI_PODCAST_PLAYER, getData()),
                                bindingAdapterPosition
                            )
                        }
                    })
                    // Each time a row becomes VISIBLE, the episode exposure is sent; the
                    // play-button exposure is sent only when that row is not playing.
                    onVisibilityStateChanged { model, view, visibilityState ->
                        if (visibilityState == VisibilityState.VISIBLE) {
                            eventHandler.handleEvent(
                                Event(
                                    EventType.UT_EXPOSURE, SpmEvent(
                                        spmC = "podcast_card", spmEvent = "podcast_episod_exp",
                                        args = mapOf(
                                            "c1" to "${it.name}",
                                            "c2" to "${it.podcast?.name}",
                                            "c3" to "${it.podcast?.category}",
                                            "c4" to "${it.id}",
                                            "c5" to "${it.podcast?.id}",
                                        )
                                    )
                                ),
                                bindingAdapterPosition
                            )
                            if (!isPlaying) {
                                eventHandler.handleEvent(
                                    Event(
                                        EventType.UT_EXPOSURE, SpmEvent(
                                            spmC = "podcast_card", spmEvent = "podcast_play_exp",
                                        )
                                    ),
                                    bindingAdapterPosition
                                )
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing is released here; the refresh loop is stopped on detach instead.
     */
    override fun onViewRecycled() {
    }

    /**
     * Any exception from getContent or the fastjson parse is logged and turned into null, which
     * updateList then shows as a hidden card.
     */
    private fun parseCard(card: BaseCardData): List<EpisodeEntity>? {
        val content = getContent(card)
        return try {
            JSON.parseArray(
                content,
                EpisodeEntity::class.java
            )
        } catch (e: Exception) {
            TLogger.error(TAG, "content 解析失败", e)
            null
        }
    }

    /**
     * Attach and detach are paired, so the loop runs only while the card is on screen.
     */
    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        startTimer()
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        stopTimer()
    }


    // Refreshes the playing state and progress of the list periodically while attached
    private fun startTimer() {
        // A new scope on the main dispatcher is created for each start, and it is tied to no
        // lifecycle, so only stopTimer ends it. updateView runs before the first delay, so the
        // rows refresh at once on attach, then every DEFAULT_UPDATE_GAP_TIME.
        timerJob = CoroutineScope(Dispatchers.Main).launch {
            while (isActive) {
                updateView()
                delay(DEFAULT_UPDATE_GAP_TIME)
            }
        }
    }

    private fun updateView() {
        // Reads the current value of playInfo without observing it; a null value redraws every row
        // as paused.
        val entity: PodcastMusicEntity? =
            IPodcastMusicController.getInstance().playInfo.value
        listData?.let { updateList(binding, it, entity) }
    }

    private fun stopTimer() {
        timerJob?.cancel()
    }


    companion object {
        /**
         * Period of the refresh loop in milliseconds.
         */
        private const val DEFAULT_UPDATE_GAP_TIME = 1000L
        private const val TAG = "NativeAiPodcastVH"
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeAiPodcastVH {
            // Inflated without attaching to parent, because the RecyclerView adds the view itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.vh_native_ai_podcast, parent, false)
            return NativeAiPodcastVH(view, eventHandler)
        }

        val nativeAiPodcastMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // Returns AI_PODCAST_CARD only when render type is native, content type is card and
            // the ext param card code equals "personal_podcast"; any other card gets null.
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType == RenderType.NATIVE.type &&
                    card.contentType == ContentType.CARD.type &&
                    "personal_podcast" == card.extParams[ExtParamType.CARD_CODE.type]
                ) {
                    return CardType.AI_PODCAST_CARD
                }
                return null
            }
        }
    }
}
