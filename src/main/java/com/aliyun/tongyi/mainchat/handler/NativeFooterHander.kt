/*
 * Opens a web page for footer links in the chat feed. handleEvent casts event.obj to LinkBean and
 * appends its uri to BASE_H5_NEXT_URL. It then logs the URL and asks the presenter to route to a
 * web view. Events other than NATIVE_FOOTER do nothing but are still reported as handled.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.LinkBean
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.network.NetworkConst as DomainConst

class NativeFooterHander : IEndPointEventHandler<IMessageListPresenter> {
    /**
     * Log tag for this handler, returned by getTAG unless the call is forwarded through
     * surgeonFlag.
     */
    private val TAG: String = "NativeFooterHander"
    companion object {
        private var surgeonFlag: ISurgeon? = null
    }

    fun getTAG(): String {
        if (InstrumentAPI.support(surgeonFlag, "-837739502")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-837739502",
                arrayOf<Any>(this)
            ) as String
        }
        return TAG
    }

    override fun canHandleEvents(): List<EventType> {
        if (InstrumentAPI.support(surgeonFlag, "-1083459584")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-1083459584",
                arrayOf<Any>(this)
            ) as List<EventType>
        }
        return listOf(EventType.NATIVE_FOOTER)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "469183931")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "469183931",
                arrayOf<Any>(this, cardList, position, event, viewModel, addon)
            ) as Boolean
        }
        // Only NATIVE_FOOTER is acted on; any other action falls into the empty branch, and the
        // method still returns true.
        when(event.action) {
            EventType.NATIVE_FOOTER -> {
                val obj = event.obj
                // Precondition: obj must be a non-null LinkBean, otherwise the cast throws before
                // any routing happens.
                val bean = obj as LinkBean
                val url = DomainConst.BASE_H5_NEXT_URL + bean.uri
                TLogger.debug(TAG, "handleEvent: $url")
                addon.routeToWebView(url)
            }
            else -> {}
        }
        return true
    }
}
