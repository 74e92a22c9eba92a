/*
 * Body of the dialogStop call, carrying the session, message id, index and position.
 */
package com.aliyun.tongyi.messagelist.api.bean

import java.io.Serializable

data class DialogStopRequest(
    val sessionId: String,
    val msgId: String,
    val index: Int,
    val position: Int,
) : Serializable
