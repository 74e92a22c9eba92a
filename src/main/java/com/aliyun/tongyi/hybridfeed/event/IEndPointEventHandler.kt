/*
 * Contract for feed event handlers: each one lists the event types it accepts, and handleEvent
 * receives the whole card list, the position of the card the event came from, the view model and
 * an addon whose type the handler chooses.
 */
package com.aliyun.tongyi.hybridfeed.event

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event

interface IEndPointEventHandler<in T> {

    /**
     * 事件处理的总入口
     */
    fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: T
    ): Boolean

    fun canHandleEvents(): List<EventType>

}
