/*
 * Routes the two code-detail events to the presenter: a preview event opens the code detail
 * preview and an expand event opens the expanded view. Any other action is logged as an error, and
 * every event is reported as handled.
 */
package com.aliyun.tongyi.messagelist.handler

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.IMessageListPresenter

/**
 * 展示代码详情
 *
 */
class ShowCodeDetailActionHandler : IEndPointEventHandler<IMessageListPresenter> {
    /**
     * Each type listed here needs a matching branch in handleEvent; otherwise it falls through to
     * the error log.
     */
    override fun canHandleEvents(): List<EventType> {
        if (InstrumentAPI.support(surgeonFlag, "1099908419")) {
            return surgeonFlag!!.`surgeon$dispatch`("1099908419", arrayOf<Any?>(this)) as List<EventType>
        } else {
            return listOf(
                EventType.NATIVE_SHOW_CODE_DETAIL_PREVIEW,
                EventType.NATIVE_SHOW_CODE_DETAIL_EXPAND
            )
        }
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "1409473872")) {
            return surgeonFlag!!.`surgeon$dispatch`("1409473872", arrayOf<Any?>(this, cardList, position, event, viewModel, addon)) as Boolean
        } else {
            // The choice depends only on event.action; cardList, position and viewModel are not
            // used.
            when (event.action) {
                EventType.NATIVE_SHOW_CODE_DETAIL_PREVIEW -> {
                    addon.showCodeDetailPreview()
                }
                EventType.NATIVE_SHOW_CODE_DETAIL_EXPAND -> {
                    addon.showCodeDetailExpand()
                }
                else -> TLogger.error(TAG, "handleEvent: unknown event type")
            }
            // Returns true even after the unknown-action branch, so no other handler receives that
            // event from this result.
            return true
        }
    }

    companion object {
        /**
         * The log tag is a fixed string rather than being taken from the class name, as the other
         * handlers do.
         */
        private const val TAG = "ShowPluginCodeActionHandler"
        private var surgeonFlag: ISurgeon? = null
    }
}
