/*
 * Turns UT click and exposure events from the hybrid feed into tracker reports. The feed-facing
 * handleEvent ignores the card list, position, view model and presenter and passes only the event
 * to the single-argument handleEvent. That method joins the constructor's spmA and spmB with the
 * event's spmC and spmD into one spm string, and merges the event's args with the constructor's
 * extraArgs.
 */
package com.aliyun.tongyi.messagelist.handler.ut

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.ut.tracker.UTTrackerHelper

class SpmHandler(
    private val spmA: String = "5176",
    private val spmB: String = "",
    private val extraArgs: Map<String, String>? = null
) : IEndPointEventHandler<IMessageListPresenter> {

    /**
     * handleEvent reports only these two actions; it returns false for any other action.
     */
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.UT_CLICK, EventType.UT_EXPOSURE)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        return handleEvent(event)
    }

    fun handleEvent(event: Event): Boolean {
        // If the event's obj is not an SpmEvent, the event is not consumed and nothing is
        // reported.
        val spmEvent = event.obj as? SpmEvent ?: return false
        if (event.action == EventType.UT_EXPOSURE) {
            // With spmA "5176", spmB "", spmC "x" and spmD "y", the spm is "5176..x.y", so an
            // empty spmB leaves an empty segment. Only the exposure call passes
            // exposureNeedAddPageName.
            UTTrackerHelper.viewExposureManualReporterSpm(
                "$spmA.$spmB.${spmEvent.spmC}.${spmEvent.spmD}",
                spmB,
                spmEvent.spmEvent,
                buildResultArgs(spmEvent.args, extraArgs),
                spmEvent.exposureNeedAddPageName
            )
            return true
        } else if (event.action == EventType.UT_CLICK) {
            UTTrackerHelper.viewClickReporterSpm(
                "$spmA.$spmB.${spmEvent.spmC}.${spmEvent.spmD}",
                spmB,
                spmEvent.spmEvent,
                buildResultArgs(spmEvent.args, extraArgs)
            )
            return true
        }
        return false
    }

    private fun buildResultArgs(
        args: Map<String, String>?,
        extraArgs: Map<String, String>?
    ): Map<String, String>? {
        // Returns null instead of an empty map when neither source has entries, so the tracker
        // gets null args.
        if (args.isNullOrEmpty() && extraArgs.isNullOrEmpty()) {
            return null
        }
        // extraArgs override args on duplicate keys
        return buildMap {
            args?.let { putAll(it) }
            extraArgs?.let { putAll(it) }
        }
    }

}
