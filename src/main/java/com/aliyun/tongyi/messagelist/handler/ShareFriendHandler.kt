/*
 * Handles SHARE_FRIEND events by building a share landing URL from the tapped card's session id
 * and message id. The URL is handed to the presenter to show or update the share action.
 */
package com.aliyun.tongyi.messagelist.handler

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.Constants

/**
 * 分享给好友：按会话和消息生成分享链接并更新分享内容
 *
 */
class ShareFriendHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        if (InstrumentAPI.support(surgeonFlag, "-1795461253")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1795461253", arrayOf<Any?>(this)) as List<EventType>
        } else {
            return listOf(EventType.SHARE_FRIEND)
        }
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "2031106952")) {
            return surgeonFlag!!.`surgeon$dispatch`("2031106952", arrayOf<Any?>(this, cardList, position, event, viewModel, addon)) as Boolean
        } else {
            val card = cardList[position]
            // Both ids are read from the card at position, which must index cardList. They are
            // formatted into Constants.URL_SHARE_H5_LANDING_FOOD in session-then-message order, so
            // the constant's placeholders must follow that order.
            val sessionId = card.payloadParams[PayloadParamType.SESSION_ID.type] as String?
            val msgId = card.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?

            val shareUrl = String.format(
                Constants.URL_SHARE_H5_LANDING_FOOD,
                sessionId, msgId
            )
            // Only the share content is updated here; no show-mode change or click tracking
            // happens in this handler.
            addon.showOrUpdateShareAction(shareUrl)
            return true
        }
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }
}
