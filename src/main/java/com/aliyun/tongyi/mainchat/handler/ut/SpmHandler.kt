/*
 * Turns UT click and exposure feed events that carry an SpmEvent payload into tracker reports. The
 * feed-facing handleEvent ignores the card list, position, view model and presenter and hands the
 * event to the single-argument overload. That overload builds a four-part spm from the
 * constructor's spmA and spmB plus the payload's spmC and spmD, merges the payload args with the
 * handler's extraArgs, and sends a click or exposure report. It returns true only when a report
 * was sent.
 */
package com.aliyun.tongyi.mainchat.handler.ut

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.ut.tracker.UTTrackerHelper

/**
 * With the default empty spmB the spm string has an empty second segment, for example "5176..c.d".
 */
class SpmHandler(private val spmA: String = "5176",
                 private val spmB: String = "",
                 private val extraArgs: Map<String, String>? = null) : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.UT_CLICK, EventType.UT_EXPOSURE)
    }

    override fun handleEvent(cardList: List<BaseCardData>, position: Int, event: Event, viewModel: HybridFeedViewModel, addon: IMessageListPresenter): Boolean {
        return handleEvent(event)
    }

    fun handleEvent(event: Event): Boolean {
        val origin = event.obj
        // A null payload, or any payload that is not an SpmEvent, sends nothing and returns false.
        val obj: SpmEvent = origin as? SpmEvent ?: return false

        when {
            event.action == EventType.UT_EXPOSURE -> {
                // spmB is used twice: as the second spm segment and again as the second argument
                // to the reporter.
                UTTrackerHelper.viewExposureManualReporterSpm("${spmA}.${spmB}.${obj.spmC}.${obj.spmD}", spmB, obj.spmEvent, buildResultArgs(obj.args, extraArgs))
            }
            event.action == EventType.UT_CLICK -> {
                UTTrackerHelper.viewClickReporterSpm("${spmA}.${spmB}.${obj.spmC}.${obj.spmD}", spmB, obj.spmEvent, buildResultArgs(obj.args, extraArgs))
            }
            else -> {
                // Reached only when the overload is called directly with an action other than
                // UT_CLICK or UT_EXPOSURE.
                return false
            }
        }

        return true
    }

    // Merges the event args with the handler's extra args; null when both are empty
    private fun buildResultArgs(args: Map<String, String>?, extraArgs: Map<String, String>?): Map<String, String>? {
        return if (args.isNullOrEmpty() && (extraArgs.isNullOrEmpty())) {
            null
        } else {
            val resultArgs: MutableMap<String, String> = mutableMapOf()
            args?.let { resultArgs.putAll(it) }
            // extraArgs are put after args, so on a duplicate key the handler's value wins: args
            // {k=a} with extraArgs {k=b} gives {k=b}.
            extraArgs?.let { resultArgs.putAll(it) }
            resultArgs
        }
    }
}
