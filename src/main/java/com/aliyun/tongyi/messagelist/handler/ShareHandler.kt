/*
 * Puts the feed into share mode for a tapped card. An APPEND card is first replaced by the card
 * found through its message id, and then every related user card and bot card is collected. The
 * handler reports a share click to the presenter as a UT_CLICK event, passes the collected cards
 * to the share action, and asks the view model to switch the adapter to SHARE mode with those
 * cards' ids.
 */
package com.aliyun.tongyi.messagelist.handler

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.messagelist.IMessageListPresenter

/**
 * 分享事件处理：收集相关卡片，更新分享内容并切换到分享模式
 *
 */
class ShareHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        if (InstrumentAPI.support(surgeonFlag, "-1556012547")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1556012547", arrayOf<Any?>(this)) as List<EventType>
        } else {
            return listOf(EventType.SHARE)
        }
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "660306186")) {
            return surgeonFlag!!.`surgeon$dispatch`("660306186", arrayOf<Any?>(this, cardList, position, event, viewModel, addon)) as Boolean
        } else {
            // This is a var because an append card is swapped for the card it belongs to below.
            var card = cardList[position]

            // A missing message id becomes "", which is used both for the lookup and as the c1
            // tracking value.
            val messageId = card.payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: ""
            //追加卡需要按消息id回溯原卡片
            if (card.senderType == SenderType.APPEND.type) {
                // If no card in cardList matches the message id, the handler returns true without
                // tracking, sharing or a mode change.
                val temp = CardFinder.findCardByMsgId(messageId, cardList)
                if (temp != null) {
                    card = temp
                } else {
                    //当前流无数据，直接返回
                    return true
                }
            }


            // Both related lists come from the resolved card, not the tapped append card.
            val findAllRelatedUserCardList = CardFinder.findAllRelatedUserCardList(card)
            val findAllRelatedBotCardList = CardFinder.findAllRelatedBotCardList(card)

            val map = mutableMapOf<String, String>()
            map["c1"] = messageId

            // The click is reported before the share UI changes, using the tapped position rather
            // than the resolved card's position.
            addon.handleEvent(
                Event(
                    EventType.UT_CLICK,
                    SpmEvent("chat", spmEvent = "share_clk", args = map)
                ), cardList, position
            )
            // User cards come first, then bot cards, and the id list sent below keeps the same
            // order.
            val self = findAllRelatedUserCardList + findAllRelatedBotCardList
            addon.showOrUpdateShareAction(self)
            viewModel.sendIntent(HybridFeedIntent.ChangeShowMode(
                HybridAdapterShowMode.SHARE,
                findAllRelatedUserCardList.map { it.cardId } + findAllRelatedBotCardList.map { it.cardId }
            ))
            return true
        }
    }

    companion object {
        private val TAG = ShareHandler::class.java.simpleName
        private var surgeonFlag: ISurgeon? = null
    }
}
