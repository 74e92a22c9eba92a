/*
 * Adds a timestamp header to a feed that starts with history. It finds the first card not sent as
 * an append. If that card is a history message and the list holds no timestamp card, it builds one
 * from that card's create time and inserts it at the front. The list is changed in place and
 * returned.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor
import java.util.UUID

/**
 * 当首条非追加消息为历史消息且列表中尚无时间戳卡片时，在列表头部插入时间戳卡片
 */
class UpdateTimestampInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): MutableList<BaseCardData> {
        val firstMessageCard = mutableCards.firstOrNull { it.senderType != SenderType.APPEND.type }
        // Only the exact string "true" counts as history. An empty list or one with only append
        // cards also returns unchanged.
        if (firstMessageCard == null || firstMessageCard.extParams[ExtParamType.IS_HISTORY_MSG.type] != "true") {
            return mutableCards
        }

        // This searches the whole list, not just the head, so a timestamp card anywhere blocks
        // insertion and repeated runs add at most one.
        val firstCard = mutableCards.firstOrNull { it.contentType == ContentType.APPEND_TIMESTAMP.type }
        if (firstCard == null) {
            val timeCard = BaseCardData(
                senderType = SenderType.APPEND.type,
                contentType = ContentType.APPEND_TIMESTAMP.type,
                renderType = RenderType.NATIVE.type,
                groupId = UUID.randomUUID().toString(),
                extParams = mapOf(
                    ExtParamType.IS_STATIC.type to "true",
                    ExtParamType.INCREMENTAL.type to "false"
                )
            ).apply {
                onMessage(
                    JSONObject().apply {
                        // If the first message has no create time, null is stored under
                        // "createTime".
                        put(
                            "createTime",
                            firstMessageCard.extParams[ExtParamType.CREATE_TIME.type]
                        )
                    },
                    false
                )
            }
            // Index 0 puts the timestamp ahead of every card, including leading append cards.
            mutableCards.add(0, timeCard)
        }

        return mutableCards
    }
}
