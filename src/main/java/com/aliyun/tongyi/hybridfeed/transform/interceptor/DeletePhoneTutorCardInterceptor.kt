/*
 * Removes phone-tutoring agent-entry cards from the list. Cards with the APPEND sender type are
 * ignored when working out which card is last. When the voice-chat switch is off, every such card
 * is removed; when it is on, only one that is the last non-APPEND card is kept.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.midware.voicechat.VoiceChatConfigManagerDelegate
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor
import com.aliyun.tongyi.hybridfeed.vh.NativeAgentEntryVH

class DeletePhoneTutorCardInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): List<BaseCardData> {
        // 移除电话辅导卡片，开关开启时只保留列表末尾的那一张
        val nonAppendCards = mutableCards.filter { it.senderType != SenderType.APPEND.type }
        // The index counts positions in nonAppendCards, not mutableCards: with cards [A, tutor,
        // append], the tutor card is at index 1, which is lastIndex, so it stays while the switch
        // is on.
        val deleteList = nonAppendCards
            .filterIndexed { index, cardData ->
                NativeAgentEntryVH.cardTypeMapper.map(cardData) == CardType.CARD_AGENT_ENTRY
                        && cardData.extParams["cardCode"] == "tongyi-plugin-phone-tutoring"
                        && (!VoiceChatConfigManagerDelegate.isEnablePhoneTutorCard || index != nonAppendCards.lastIndex)
            }
        // The list is modified in place, and the same list object is returned.
        mutableCards.removeAll(deleteList)
        return mutableCards
    }
}
