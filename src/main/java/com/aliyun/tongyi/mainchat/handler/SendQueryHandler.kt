/*
 * Forwards a send-query event to the presenter's listener, accepting either a bare query string or
 * a SendQueryEntity carrying extra fields.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.SendQueryEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class SendQueryHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.SEND_QUERY)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        return when (val s = event.obj) {
            is String -> {
                // A bare string is sent with null extra info. True is returned even when the
                // listener is null and nothing is sent.
                addon.listener?.onMessageListSendMsg(s, null)
                true
            }
            is SendQueryEntity -> {
                s.run {
                    addon.listener?.onMessageListSendMsg(query, bizExtInfo, userAction, actionSource, params)
                }
                true
            }
            else -> {
                // Any other payload type leaves the event unhandled.
                false
            }
        }
    }
}
