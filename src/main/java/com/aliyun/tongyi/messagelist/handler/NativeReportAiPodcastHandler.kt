/*
 * Reports the episodes behind an AI podcast card to a backend endpoint. handleEvent reads the
 * message and session ids from the card's payload params and takes the episode list from the
 * event. In a GlobalScope coroutine it parses each episode's recommend_origin_data into a
 * JSONArray and posts it with the ids to API_REPORT_PODCAST. The event counts as handled in every
 * case, and the result is only logged.
 */
package com.aliyun.tongyi.messagelist.handler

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
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.URLConst
import com.aliyun.tongyi.network.callPostApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NativeReportAiPodcastHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private const val TAG = "NativeReportAiPodcastHandler"
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_REPORT_AI_PODCAST)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // A position outside the list still counts as handled, and nothing is reported.
        val card = cardList.getOrNull(position) ?: return true
        val messageId = card.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = card.payloadParams[PayloadParamType.SESSION_ID.type] as String?

        if (messageId?.isNotEmpty() == true && sessionId?.isNotEmpty() == true) {
            // A payload that is not a List returns true without reporting. The element type is not
            // checked at runtime.
            val episodes = event.obj as? List<EpisodeEntity> ?: return true
            GlobalScope.launch {
                val content = try {
                    // Episodes with a null or empty recommend_origin_data are dropped, so three
                    // episodes where one has "" give a two-element array. A single parse failure
                    // discards the whole batch.
                    episodes.mapNotNull { entity ->
                        entity.recommend_origin_data?.takeIf { it.isNotEmpty() }
                            ?.let { JSON.parseObject(entity.recommend_origin_data) }
                    }.let { JSONArray(it) }
                } catch (e: Exception) {
                    TLogger.error(TAG, "content 解析失败", e)
                    null
                }
                // Covers both a parse failure (null) and an empty array, so no request is made
                // when nothing was parsed.
                if (content.isNullOrEmpty()) {
                    return@launch
                }
                val result = ApiCaller.getInstance().callPostApi(
                    URLConst.API_REPORT_PODCAST,
                    mapOf("ac"        to "20",
                          "source"    to "",
                          "recoid"    to messageId,
                          "sessionId" to sessionId,
                          "content"   to content),
                    clazz = Unit::class.java)
                result.onSuccess {
                    TLogger.info(TAG, "reportPodcast onSuccess")
                }
                result.onFailure {
                    TLogger.error(TAG, "reportPodcast onFailure $it")
                }
            }
        }

        return true
    }
}
