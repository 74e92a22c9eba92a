/*
 * Opens health-record pages in a web view. handleEvent returns false when event.obj is null or not
 * a String. The string "healthFileUrl" is treated as a marker and replaced by a fixed food-record
 * page on BASE_H5_NEXT_URL, opened on its sport tab with the nav bar hidden and in full screen.
 * Any other string is opened as given.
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
import com.aliyun.tongyi.network.NetworkConst as DomainConst

class NativeHealthRecordHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private var surgeonFlag: ISurgeon? = null
    }

    override fun canHandleEvents(): List<EventType> {
        if (InstrumentAPI.support(surgeonFlag, "432241584")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "432241584",
                arrayOf<Any>(this)
            ) as List<EventType>
        }
        return listOf(EventType.HEALTH_FOOT_RECORD)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-1768669173")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-1768669173",
                arrayOf<Any>(this, cardList, position, event, viewModel, addon)
            ) as Boolean
        }
        // Unlike the other handlers here, missing or non-String data returns false instead of
        // claiming the event.
        event.obj?: run  {
            return false
        }

        val filePath: String? = if (event.obj is String) event.obj as String else null
        if (filePath == null) {
            return false
        }

        // Exact match only; a value such as a real URL skips the fixed page and goes straight to
        // the web view unchanged.
        if (filePath == "healthFileUrl") {
             addon.routeToWebView(DomainConst.BASE_H5_NEXT_URL +  "/app/tongyi-fe/tongyi-health/mine-foodrecord?tab=sport&hideNavBar=true&inFullScreen=1")
        } else {
            addon.routeToWebView(filePath)
        }
        return true
    }
}
