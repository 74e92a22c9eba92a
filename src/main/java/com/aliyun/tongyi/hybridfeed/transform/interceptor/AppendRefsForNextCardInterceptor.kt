/*
 * Passes web-search and reference data from a static card to the card right after it, so the
 * following card can show reference links. It runs once over the list and changes only the next
 * card's payloadParams, never the list itself. A web-search card passes the search_results of its
 * last pluginResult entry, and a THINK_TEXT_NATIVE card passes its metadata array from
 * TyReferenceMetadataDocContainer. Each copy is its own try block, so a bad card is logged and the
 * loop moves on.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.reference.TyReferenceMetadataDocContainer
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.utils.TLogger

class AppendRefsForNextCardInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): List<BaseCardData> {
        for ((index, item) in mutableCards.withIndex()) {
            // Non-static cards are skipped, and so is the final card, because index + 1 has to
            // exist; for 3 cards only indexes 0 and 1 can write.
            if (!item.isStatic || index >= mutableCards.size - 1) continue
            when {
                CardTypeMapper.map(item) == CardType.WEB_SEARCH -> {
                    try {
                        val pluginResultArr =
                            item.lastOrNullContent()?.getJSONObject("content")
                                ?.getJSONArray(
                                    "pluginResult"
                                )
                        // When the content or pluginResult is missing, null is written here, which
                        // replaces any earlier value under this key.
                        mutableCards[index + 1].payloadParams[PayloadParamType.REF_LINKS_PLUGIN.type] =
                            pluginResultArr?.let { it.getJSONObject(it.size - 1) }?.let {
                                JSON.toJSONString(it.getJSONArray("search_results"))
                            }
                    } catch (ex: Exception) {
                        TLogger.error("PostTransformer", "appendRefsForNextCard error", ex)
                    }
                }

                CardTypeMapper.map(item) == CardType.THINK_TEXT_NATIVE -> {
                    try {
                        val lastMetadataDoc =
                            TyReferenceMetadataDocContainer.getMetadataJSONArray(item)
                        // A null metadata array is stored as null, the same way as a missing
                        // pluginResult above.
                        mutableCards[index + 1].payloadParams[PayloadParamType.REF_LINKS_METADATA.type] =
                            lastMetadataDoc?.toJSONString()
                    } catch (ex: Exception) {
                        TLogger.error("PostTransformer", "appendRefsForNextCard error", ex)
                    }
                }

                else -> {}
            }
        }
        return mutableCards
    }
}
