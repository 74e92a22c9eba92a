/*
 * Reports rendered cards for NATIVE_RECORD_APM_DISPLAY events. handleEvent passes the card at the
 * event's position to the presenter's recordRenderCard and always returns true. event.obj is not
 * read.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class NativeRecordApmHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private var surgeonFlag: ISurgeon? = null
    }

    override fun canHandleEvents(): List<EventType> {
        if (InstrumentAPI.support(surgeonFlag, "-378536934")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-378536934",
                arrayOf<Any>(this)
            ) as List<EventType>
        }
        return listOf(EventType.NATIVE_RECORD_APM_DISPLAY)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "2038169825")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "2038169825",
                arrayOf<Any>(this, cardList, position, event, viewModel, addon)
            ) as Boolean
        }
        // Direct indexing: a position outside cardList throws IndexOutOfBoundsException, whereas
        // the text-to-image handler uses getOrNull and returns quietly.
        addon.recordRenderCard(cardList[position])
        return true
    }
}
