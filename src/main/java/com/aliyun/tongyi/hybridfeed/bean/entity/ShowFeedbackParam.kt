/*
 * Bundles the activity and message identifiers for showing feedback; agentId may be null and the
 * page height ratio defaults to 0.8.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import androidx.fragment.app.FragmentActivity

data class ShowFeedbackParam(
    val activity: FragmentActivity,
    val contentFrom: String,
    val contentType: String,
    val msgId: String,
    val sessionId: String,
    val agentId: String?,
    val pageHeightRatio: Float = 0.8f
)
