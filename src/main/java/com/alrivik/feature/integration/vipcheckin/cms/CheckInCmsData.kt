/*
 * Fastjson-mapped CMS business data for the check-in task: its identity, display text, a date
 * window and claimed dates.
 */
package com.alrivik.feature.integration.vipcheckin.cms

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

@Keep
class CheckInCmsData : BaseCMSBizData() {

    /**
     * Stays 0 when the payload has no task_id.
     */
    @JSONField(name = "task_id")
    var taskId: Long = 0

    @JSONField(name = "task_type")
    var taskType: String? = null

    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "sub_title")
    var subTitle: String? = null

    @JSONField(name = "current_date")
    var currentDate: String? = null

    @JSONField(name = "btn_text")
    var btnText: String? = null

    @JSONField(name = "start_date")
    var startDate: String? = null

    @JSONField(name = "end_date")
    var endDate: String? = null

    /**
     * Stays null, not empty, when the key is absent; every other field except taskId also starts
     * null.
     */
    @JSONField(name = "claimed_dates")
    var claimedDates: List<String>? = null
}
