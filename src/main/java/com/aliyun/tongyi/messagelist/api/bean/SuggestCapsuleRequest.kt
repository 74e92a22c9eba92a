/*
 * Body of suggestCapsule; unless a caller passes its own extParam, only sceneCode q_medical is
 * sent.
 */
package com.aliyun.tongyi.messagelist.api.bean

import java.io.Serializable

data class SuggestCapsuleRequest(
    val sessionId: String,
    val endAnswerId: String?,
    val extParam: Map<String, String> = mapOf(
        "sceneCode" to "q_medical"
    )
) : Serializable
