/*
 * Collapses all deep-research cards sharing a messageId into one DeepResearchCardData. Existing
 * DeepResearchCardData instances are indexed first, with the last one per messageId winning. Then
 * every card tagged with the deep-research content type feeds its content into the indexed card,
 * creating one when absent. A new list is returned with the merged card at the first position of
 * its messageId and later duplicates dropped.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.DeepResearchCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor

/*
* 合并DeepResearch消息， DR消息 是同一条消息多次内容更新的结果
* */
internal class MergeDeepResearchInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel, mutableCards: MutableList<BaseCardData>
    ): List<BaseCardData> {
        val mergeMap: MutableMap<String, DeepResearchCardData> = LinkedHashMap()

        mutableCards.filterIsInstance<DeepResearchCardData>().forEach {
            // Cards without a messageId cannot be matched and are ignored.
            val messageId = it.payloadParams[PayloadParamType.MESSAGE_ID.type] ?: return@forEach
            mergeMap[messageId] = it
        }

        // 需要进行合并的动态卡片。同样messageId的DeepResearch卡片，内容合并到同一张卡片中
        mutableCards.forEach {
            val messageId = it.payloadParams[PayloadParamType.MESSAGE_ID.type]
            val contentType = it.payloadParams[PayloadParamType.MSG_CONTENT_TYPE.type]

            if (messageId == null || contentType != ContentType.DEEP_RESEARCH.type) {
                return@forEach
            }

            // For example, plain cards X and Z with messageId m1 create one card here, and both
            // feed onMessage into it in list order.
            val lastCardData = mergeMap.getOrPut(messageId) {
                DeepResearchCardData(
                    it.senderType, it.renderType, messageId, it.extParams, it.payloadParams
                )
            }
            it.forEachContent { content ->
                lastCardData.onMessage(content, it.incremental)
            }
        }

        // With no deep-research cards at all, the input list is returned unchanged.
        if (mergeMap.isEmpty()) {
            return mutableCards
        }

        val mergedIds = mergeMap.keys.toSet()
        val result = ArrayList<BaseCardData>()
        mutableCards.forEach {
            val messageId = it.payloadParams[PayloadParamType.MESSAGE_ID.type]
            val contentType = it.payloadParams[PayloadParamType.MSG_CONTENT_TYPE.type]

            if (mergedIds.contains(messageId) && contentType == ContentType.DEEP_RESEARCH.type) {
                // 合并后的卡片只放在该messageId首次出现的位置
                val lastCardData = mergeMap[messageId]
                if (lastCardData != null) {
                    result.add(lastCardData)
                    // Removing the entry makes later cards of the same messageId fall through to
                    // return@forEach without being added.
                    mergeMap.remove(messageId)
                }
                return@forEach
            }

            // Cards with a merged messageId but another content type keep their place.
            result.add(it)
        }
        return result
    }
}
