/*
 * Marks each MCP_PLUGIN_NATIVE card with a CARD_IS_GONE payload flag, based on whether its last
 * content holds a cardInfo object. No cards are added or removed; only the flag is written, as the
 * string "true" or "false".
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.content

class FilterClientMcpInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): List<BaseCardData> {
        val clientMcpCardDataList = mutableCards.filter {
            CardTypeMapper.map(it) == CardType.MCP_PLUGIN_NATIVE
        }
        clientMcpCardDataList.forEach {
            // Content that is null or can't be parsed falls through runCatching to a null
            // cardInfo.
            val pluginResultStr = it.lastOrNullContent()?.content()
            // Expects each MCP card's last content to parse as JSON holding a pluginResult object;
            // content that does not is treated as having no cardInfo.
            val cardInfo = runCatching {
                JSON.parseObject(pluginResultStr)?.getJSONObject("pluginResult")?.getJSONObject("cardInfo")
            }.getOrNull()
            // An empty cardInfo object counts the same as a missing one, so {} marks the card as
            // gone.
            if (cardInfo != null && !cardInfo.isEmpty()) {
                it.payloadParams[PayloadParamType.CARD_IS_GONE.type] = "false"
                //todo 这里可校验卡片Id与cardCode是否一致
            } else {
                // The flag is always written, so an earlier "false" is replaced when the content
                // no longer has a cardInfo.
                it.payloadParams[PayloadParamType.CARD_IS_GONE.type] = "true"
            }
        }
        return mutableCards
    }
}
