/*
 * Turns a SEND_QUERY event into an outgoing message through the presenter's listener. The payload
 * is either a plain query string, sent with no extra info, or a SendQueryEntity whose query,
 * business info, user action, action source and params are passed on. Any other payload is left
 * unhandled.
 */
package com.aliyun.tongyi.messagelist.handler

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.SendQueryEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter

/**
 * 发送query事件处理<br>
 * 统一处理sendQuery
 *
 */
class SendQueryHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        if (InstrumentAPI.support(surgeonFlag, "1690895358")) {
            return surgeonFlag!!.`surgeon$dispatch`("1690895358", arrayOf<Any?>(this)) as List<EventType>
        } else {
            return listOf(EventType.SEND_QUERY)
        }
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "1669218443")) {
            return surgeonFlag!!.`surgeon$dispatch`("1669218443", arrayOf<Any?>(this, cardList, position, event, viewModel, addon)) as Boolean
        } else {
            val eventObj = event.obj
            //普通文本查询
            if (eventObj is String) {
                val query = eventObj
                addon.getListener()?.onMessageListSendMsg(query, null)
                return true
            }

            // The entity's fields are forwarded in this fixed order, so they must match the
            // listener's parameter order.
            if (eventObj is SendQueryEntity) {
                val sendQueryEntity = eventObj
                addon.getListener()?.onMessageListSendMsg(
                    sendQueryEntity.query,
                    sendQueryEntity.bizExtInfo, sendQueryEntity.userAction, sendQueryEntity.actionSource, sendQueryEntity.params)
                return true
            }

            // Any other payload type, including null, returns false.
            return false
        }
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }
}
