/*
 * Renders a feed card for a user-made AI podcast episode as a single row in a nested Epoxy
 * RecyclerView, showing it as generating, failed, paused or playing based on the card's plugin
 * result. updateContent parses the card JSON, stores pluginResult and resultData, and either draws
 * the row or shows a generating placeholder and sends a fetch event. While the view is attached, a
 * coroutine reruns updateList every second with the shared music controller's playInfo, so play
 * state and progress follow the player. Clicks, play taps and visibility changes become tracking
 * and routing events on the event handler, tagged with the holder's adapter position.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.airbnb.epoxy.VisibilityState
import com.alibaba.fastjson.JSON
import com.aliyun.midware.podcast.IPodcastMusicController
import com.aliyun.midware.podcast.PodcastMusicControllerState
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.midware.podcast.entity.PodcastMusicEntity
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.VhNativeAiPodcastUgcBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativePluginEntity
import com.aliyun.tongyi.hybridfeed.bean.entity.NativePluginResult
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.vh.view.AiPodcastState
import com.aliyun.tongyi.hybridfeed.vh.view.AiPodcastViewHelper
import com.aliyun.tongyi.hybridfeed.vh.view.aiPodcastContentView
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.util.DataViewClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class NativeAiPodcastUGCVH(itemView: View, eventHandler: IViewHolder.IEventHandler) :
    IViewHolder(itemView, eventHandler) {
    private var binding: VhNativeAiPodcastUgcBinding
    /**
     * Job for the once-per-second refresh. It is started in onViewAttachedToWindow and cancelled
     * in onViewDetachedFromWindow.
     */
    private var timerJob: Job? = null
    /**
     * Plugin result from the last updateContent call. updateView reads its taskId when it redraws.
     */
    private var pluginResult: NativePluginResult? = null
    /**
     * Episode data that the timer redraws from. It stays null for unknown statuses and for a
     * running task without taskContent, so the timer draws nothing in those cases. It is also
     * skipped when it holds a failure.
     */
    private var resultData: Result<EpisodeEntity>? = null

    init {
        binding = VhNativeAiPodcastUgcBinding.bind(itemView)

        binding.recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        // Turning off the item animator stops the per-second withModels rebuilds from running
        // change animations on the row.
        binding.recyclerView.itemAnimator = null

        val tracker = EpoxyVisibilityTracker()
        // The tracker watches the nested list and fires the onVisibilityStateChanged callback that
        // updateList uses for exposure events.
        tracker.partialImpressionThresholdPercentage = 75
        tracker.attach(binding.recyclerView)
    }

    override fun updateContent(cardData: BaseCardData) {
        val entity = parseCardContent(cardData)
        pluginResult = entity?.pluginResult

        // Clearing this before parsing keeps the timer from redrawing an episode left over from a
        // card this holder showed earlier.
        resultData = null

        // A null result or null taskId becomes a non-empty placeholder id. Because of this, the
        // isEmpty check below only catches a real empty string.
        val taskId = pluginResult?.let { it.taskId }?: "empty_task_id"

        val status = pluginResult?.status
        val episodeEntity: EpisodeEntity? = pluginResult?.taskResult?.personal_podcast
        // With a missing status or an empty taskId, the method returns before touching visibility
        // or the list.
        if (status.isNullOrEmpty() || taskId.isEmpty()) {
            return
        }

        // For a running task, episode data in taskContent wins. A parse failure there is still
        // drawn, as the failed row. With no taskContent at all, the card shows the generating
        // placeholder and asks for the data.
        if (status == "running") {
            // todo: 1) 尝试使用cache实体，并起动刷新任务
            //       2) cache不可用的实体，loading态 + 轮询任务去耗时
            val listContent = parseCardTaskContent(cardData)
            if (listContent != null) {
                updateList(binding, taskId, listContent)
                resultData = listContent
            } else {
                // This hides the whole card when the plugin result has no personal_podcast.
                updateListGeneration(binding, taskId, episodeEntity = episodeEntity)

                fetchData(taskId)
            }
        } else if (status == "success") {
            // A success status with no personal_podcast becomes a failure. It is drawn as the
            // failed row and ignored by the timer.
            val listContent = if (episodeEntity == null) Result.failure(Exception("episodeEntity is null")) else Result.success(episodeEntity)
            updateList(binding, taskId, listContent)

            resultData = listContent
        } else { // other status
            // Any other status draws the failed row with the default title. It uses the plugin
            // episode's cover, not its resultCover.
            updateList(binding, taskId, Result.failure(Exception("other status")), defaultCoverUrl = episodeEntity?.let { it.cover })
        }
    }

    private fun fetchData(taskId: String) {
        // Sends the taskId with this holder's adapter position so the handler can match the
        // fetched data to this card.
        eventHandler.handleEvent(Event(EventType.NATIVE_FETCH_DATA_AI_PODCAST_DATA, taskId), bindingAdapterPosition)
    }

    /**
     * Draws the placeholder row in the Generating state: it has no channel name, a duration of 0
     * and the episode's cover image. It returns early and hides the card when there is no episode.
     */
    private fun updateListGeneration(
        binding: VhNativeAiPodcastUgcBinding,
        taskId: String,
        episodeEntity: EpisodeEntity?
    ) {
        if (episodeEntity == null) {
            binding.root.visibility = View.GONE
            return
        }else{
            binding.root.visibility = View.VISIBLE
        }

        binding.recyclerView.withModels {
            aiPodcastContentView {
                // The taskId is the model id, so each rebuild keeps the same row identity for
                // Epoxy's diffing.
                id(taskId)
                contentTitle(episodeEntity.name ?: "")
                contentChannelName("")
                contentHostName(episodeEntity.hostTag ?: "")
                duration(0L)
                coverUrl(episodeEntity.cover ?: "")
                state(AiPodcastState.Generating)
            }
        }
    }

    /**
     * Draws one row from resultEpisodeEntity. A null or empty taskId hides the card. A failure
     * draws the Failed row from defaultTitle and defaultCoverUrl. A success draws the episode with
     * the created-by-me channel label, its duration and its resultCover, and picks the play state
     * by comparing it with currentPodcastMusicEntity.
     */
    private fun updateList(
        binding: VhNativeAiPodcastUgcBinding,
        taskId: String?,
        resultEpisodeEntity: Result<EpisodeEntity>,
        currentPodcastMusicEntity: PodcastMusicEntity? = null,
        defaultTitle: String? = "制作播客出了点问题",
        defaultCoverUrl: String? = null,
    ) {
        if (taskId.isNullOrEmpty()) {
            binding.root.visibility = View.GONE
            return
        }else{
            binding.root.visibility = View.VISIBLE
        }

        val episodeEntity = resultEpisodeEntity.getOrNull()
        if (episodeEntity == null) {
            binding.recyclerView.withModels {
                aiPodcastContentView {
                    id(taskId)
                    contentTitle(defaultTitle ?: "")
                    contentChannelName("")
                    contentHostName("")
                    duration(0L)
                    coverUrl(defaultCoverUrl ?: "")
                    state(AiPodcastState.Failed)
                }
            }
            return
        }

        binding.recyclerView.withModels {

        // The divider string is fetched here but not passed to the row.
        val dot = itemView.context.getString(R.string.common_vertical_divider)
        val createdByMe = itemView.context.getString(R.string.text_created_by_me)

        aiPodcastContentView {
            id(taskId)
            contentTitle(episodeEntity.name ?: "")
            contentChannelName(createdByMe)
            contentHostName(episodeEntity.hostTag ?: "")
            duration(episodeEntity.duration)
            coverUrl(episodeEntity.resultCover ?: "")

            // The play-button listener and the exposure callback below both capture this value as
            // it was when this model was built.
            var itemIsPlay = false

            // 只有 currentPodcastMusicEntity 不为空时才去比较uuid
            if (currentPodcastMusicEntity != null && episodeEntity.isSameUuid(currentPodcastMusicEntity.playItem)) {
                itemIsPlay = currentPodcastMusicEntity.playState == PodcastMusicControllerState.PLAYING
                if (itemIsPlay) {
                    state(
                        AiPodcastState.Playing(
                            progressValue = AiPodcastViewHelper.calculateProgress(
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

            // The row click carries Pair(0, listOf(episode)). It sends a UT_CLICK tracking event
            // first and then routes to the detail page with that same pair.
            clickListener(object :
                DataViewClickListener<Pair<Int, List<EpisodeEntity>>>(
                    Pair(
                        0, listOf(
                            episodeEntity
                        )
                    )
                ) {
                override fun onClick(v: View?) {
                    eventHandler.handleEvent(
                        Event(
                            EventType.UT_CLICK,
                            SpmEvent(
                                "podcast_card", null, "podcast_episod_clk", args = mapOf(
                                    "c1" to episodeEntity.name.toString(),
                                    "c2" to episodeEntity.podcast?.name.toString(),
                                    "c3" to episodeEntity.podcast?.category.toString(),
                                    "c4" to episodeEntity.id.toString(),
                                    "c5" to episodeEntity.podcast?.id.toString(),
                                )
                            )
                        ), bindingAdapterPosition
                    )
                    eventHandler.handleEvent(
                        Event(
                            EventType.NATIVE_ROUTE_AI_PODCAST_UGC_DETAIL,
                            this.getData()
                        ), bindingAdapterPosition
                    )
                }

            })

            // The play action carries Triple(0, listOf(episode), itemIsPlay), so the player route
            // learns whether this episode was already playing.
            actionClickListener(object :
                DataViewClickListener<Triple<Int, List<EpisodeEntity>, Boolean>>(
                    Triple(
                        0, listOf(episodeEntity), itemIsPlay
                    )
                ) {
                override fun onClick(v: View?) {
                        eventHandler.handleEvent(
                            Event(
                                EventType.UT_CLICK,
                                SpmEvent("podcast_card", null, "podcast_play_clk")
                            ),
                            bindingAdapterPosition
                        )
                        eventHandler.handleEvent(Event(EventType.NATIVE_ROUTE_AI_PODCAST_UGC_PLAYER, getData()), bindingAdapterPosition)
                }

            })

            // Exposure is only reported for VisibilityState.VISIBLE. The play-button exposure is
            // skipped while the episode is playing.
            onVisibilityStateChanged { model, view, visibilityState ->
                //曝光
                if (visibilityState == VisibilityState.VISIBLE) {
                    eventHandler.handleEvent(
                        Event(
                            EventType.UT_EXPOSURE, SpmEvent(
                                "podcast_card", null, "podcast_episod_exp",
                                args = mapOf(
                                    "c1" to episodeEntity.name.toString(),
                                    "c2" to episodeEntity.podcast?.name.toString(),
                                    "c3" to episodeEntity.podcast?.category.toString(),
                                    "c4" to episodeEntity.id.toString(),
                                    "c5" to episodeEntity.podcast?.id.toString(),
                                )
                            )
                        ), bindingAdapterPosition
                    )

                    // 只有当前不播放的时候才曝光
                    if (!itemIsPlay) {
                        eventHandler.handleEvent(
                            Event(
                                EventType.UT_EXPOSURE,
                                SpmEvent("podcast_card", null, "podcast_play_exp")
                            ),
                            bindingAdapterPosition
                        )
                    }

                }
            }
        }

        }
    }

    /**
     * Any JSON error is logged and turned into null. updateContent then finds a null status and
     * draws nothing.
     */
    private fun parseCardContent(cardData: BaseCardData): NativePluginEntity? {
        val content = getCommonContent(cardData)
        try {
            return JsonUtil.fromJson(content, NativePluginEntity::class.java)
        } catch (e: Exception) {
            TLogger.error(TAG, "content 解析失败", e)
            return null
        }
    }

    /**
     * Returns null when there is no taskContent, which leads to the placeholder and fetch path. A
     * bad JSON string, a missing extInfo or extInfo that parses to null instead becomes a failure
     * Result, which leads to the failed row.
     */
    private fun parseCardTaskContent(cardData: BaseCardData): Result<EpisodeEntity>? {
        val content = getTaskContent(cardData)
        if (content == null || content.isEmpty()) return null

        return runCatching {
            val json = JSON.parseObject(content)
            val extInfo = json.getString("extInfo")
            JsonUtil.fromJson(
                extInfo,
                EpisodeEntity::class.java
            ) ?: throw Exception("extInfo 解析失败")
        }
    }

    private fun getTaskContent(cardData: BaseCardData): String? {
        // Takes taskContent from whichever content entry lastOrNullContent picks among those that
        // contain that key.
        return cardData.lastOrNullContent { it.containsKey("taskContent") }?.getString("taskContent")
    }

    private fun getCommonContent(cardData: BaseCardData): String? {
        // Takes content from whichever content entry lastOrNullContent picks among those that
        // contain that key.
        return cardData.lastOrNullContent { it.containsKey("content") }?.getString("content")
    }

    override fun onViewRecycled() {
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()

        // Refreshing only while attached means off-screen holders do not poll the player.
        startTimer()

    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()

        stopTimer()
    }

    // 开始定时器
    private fun startTimer() {
        // 使用协程实现每秒执行一次任务
        timerJob = CoroutineScope(Dispatchers.Main).launch {
            while (isActive) { // 检查协程是否处于活跃状态
                updateView()
                delay(DEFAULT_UPDATE_GAP_TIME)
            }
        }
    }

    /**
     * Redraws the row with the player's current playInfo so play state and progress follow
     * playback. The fields are copied into locals so their null checks hold across the call.
     */
    private fun updateView() {
        val value = IPodcastMusicController.instance.playInfo.value
        val pluginResult = this.pluginResult
        val resultData = this.resultData
        if (pluginResult == null || resultData == null || resultData.isFailure) {
            return
        }

        // The controller's playInfo value goes in as currentPodcastMusicEntity, which is the only
        // path that can give the Playing state.
        updateList(binding, pluginResult.taskId, resultData, value)
    }

    // 停止定时器
    private fun stopTimer() {
        timerJob?.cancel() // 取消协程
    }


    companion object {
        private const val TAG = "NativeAiPodcastUGCVH"
        private const val DEFAULT_UPDATE_GAP_TIME = 1000L

        /**
         * Maps a card to AI_PODCAST_CARD_UGC only when all three checks pass: native render type,
         * plugin content type, and the AI_PODCAST_UGC plugin code in extParams. Anything else
         * returns null.
         */
        val nativeAiPodcastUGCMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {

                if (card.renderType != RenderType.NATIVE.type) {
                    return null
                }
                if (card.contentType != ContentType.PLUGIN.type) {
                    return null
                }

                if (card.extParams[ExtParamType.PLUGIN_CODE.type] != PluginCodeType.AI_PODCAST_UGC.type) {
                    return null
                }

                return CardType.AI_PODCAST_CARD_UGC
            }
        }

        /**
         * Inflates without attaching to the parent because the RecyclerView adds the item view
         * itself.
         */
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeAiPodcastUGCVH {
            val itemView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.vh_native_ai_podcast_ugc, parent, false)

            return NativeAiPodcastUGCVH(itemView, eventHandler)
        }
    }
}
