package com.alrivik.base.monitor.itrace.biz

import com.alrivik.business.stat.StatAgent
import com.bririlin.monitor.spm.SpmData

/**
 * Reports a tracked component's exposure and click to the browser's statistics: the event carries
 * the component's spm position, its name and business URI, and the caller's attributes.
 */
object SpmComponent {

    fun reportExpo(spmData: SpmData, bizUri: String?, attrs: Map<String, String>?) {
        report(StatAgent.EVENT_ID_EXPOSURE, spmData, bizUri, attrs)
    }

    fun reportClick(spmData: SpmData, bizUri: String?, attrs: Map<String, String>?) {
        report(StatAgent.EVENT_ID_CLICK, spmData, bizUri, attrs)
    }

    private fun report(eventId: Int, spmData: SpmData, bizUri: String?, attrs: Map<String, String>?) {
        val args = HashMap<String, String>()
        attrs?.let { args.putAll(it) }
        val uri = if (bizUri.isNullOrEmpty()) spmData.bizUri else bizUri
        if (uri.isNotEmpty()) {
            args["biz_uri"] = uri
        }
        StatAgent.statCustomEvent(spmData.spm.spmB, eventId, spmData.name, null, null, spmData.spm.toString(), args)
    }
}
