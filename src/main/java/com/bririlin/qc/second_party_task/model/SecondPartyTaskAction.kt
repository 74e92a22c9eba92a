/*
 * Serializable pair of optional type and content strings, each null when missing from decoded
 * input.
 */
package com.bririlin.qc.second_party_task.model

import com.taobao.codetrack.sdk.util.ReportUtil
import kotlinx.serialization.Serializable

@Serializable
data class SecondPartyTaskAction(
    val type: String? = null, val content: String? = null
) {
    companion object {
        init {
            // Reports a class call time once, when the companion object is first initialized.
            ReportUtil.addClassCallTime(1026434076)
        }
    }
}
