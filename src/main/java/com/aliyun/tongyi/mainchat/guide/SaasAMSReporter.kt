package com.aliyun.tongyi.mainchat.guide

import com.aliyun.ut.tracker.UTTrackerHelper

/**
 * Reports the guide's topic records (exposure, click, reply) to the recommendation side's
 * analytics. Plain stand-in of that analytics channel: each record goes out as one custom
 * event through the app's tracker.
 */
object SaasAMSReporter {

    private const val EVENT_NAME = "saas_ams_report"

    fun reportASMS(params: List<Map<String, Any?>>) {
        params.forEach { record ->
            UTTrackerHelper.CustomEventReporter(EVENT_NAME, record.mapValues { it.value?.toString() ?: "" })
        }
    }
}
