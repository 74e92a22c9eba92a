/*
 * Reports the episodes shown on an AI podcast card back to a server. handleEvent takes the message
 * and session ids from the card at the given position and the episode list from the event object.
 * It then parses each episode's recommendation data in a GlobalScope coroutine and posts it with
 * the ids. Missing ids, a non-list payload, or nothing left to send all end quietly, and the event
 * still counts as handled.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.URLConst
import com.aliyun.tongyi.network.callPostApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NativeReportAiPodcastHandler : IEndPointEventHandler<IMessageListPresenter> {

    companion object {
        private val TAG = "NativeReportAiPodcastHandler"
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.NATIVE_REPORT_AI_PODCAST
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter,
    ): Boolean {
//        invoke report api
        val dataObject = cardList.getOrNull(position) ?: return true
        // Both ids are read from the card's payload params under the PayloadParamType keys; a null
        // or empty one stops the report.
        val msgId = dataObject.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = dataObject.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        if (msgId.isNullOrEmpty() || sessionId.isNullOrEmpty()) {
            // Returns true even though nothing is reported, so the event is treated as consumed.
            return true
        }
        if (event.obj !is List<*>) {
            return true
        }
        // Only the outer type is checked above; the elements are treated as EpisodeEntity from
        // here on.
        val episodeEntityList = event.obj as List<EpisodeEntity>
        // The work runs in GlobalScope, so handleEvent returns at once and the report finishes on
        // its own.
        GlobalScope.launch {
            var content: Collection<Any?>? = null
            try {
                // Example: three episodes where one has empty recommend_origin_data give an array
                // of two parsed objects. If any string fails to parse, the catch runs, content
                // stays null, and nothing is sent.
                content = JSONArray(episodeEntityList.map { episodeEntity ->
                    if (episodeEntity.recommend_origin_data.isNullOrEmpty()) {
                        null
                    } else {
                        JSON.parseObject(episodeEntity.recommend_origin_data)
                    }
                }.filterNotNull())
            } catch (e: Exception) {
                TLogger.error(TAG, "content 解析失败", e)
            }
            // Covers both the parse failure (null) and the case where no episode carried
            // recommendation data (empty).
            if (content.isNullOrEmpty()) {
                return@launch
            }
            val result = ApiCaller.getInstance().callPostApi<Unit>(
                URLConst.API_REPORT_PODCAST,
                mapOf(
                    "ac" to "20",
                    "source" to "",
                    "recoid" to msgId,
                    "sessionId" to sessionId,
                    "content" to content
                )
            )
            // The outcome is only logged; nothing is retried or passed back to the card.
            result.onSuccess {
                TLogger.info(TAG, "reportPodcast onSuccess")
            }
            result.onFailure {
                TLogger.error(TAG, "reportPodcast onFailure $it")
            }

        }
        return true
    }
}
