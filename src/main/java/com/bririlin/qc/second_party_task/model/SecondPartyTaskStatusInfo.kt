/*
 * Holds one second-party task status record for kotlinx.serialization, which fills any absent JSON
 * key from the defaults here, so text fields come back null and numeric fields come back zero.
 */
package com.bririlin.qc.second_party_task.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * bizMap is kept as a raw JsonObject, so its keys are not checked or mapped to fields here.
 */
@Serializable
data class SecondPartyTaskStatusInfo(
    val bizCode: String? = null,
    val msgId: Long = 0L,
    val outBizId: String? = null,
    val title: String? = null,
    val action: SecondPartyTaskAction? = null,
    val bizMap: JsonObject? = null,
    val deliverChannel: String? = null,
    val expireDate: Long = 0L,
    val gmtCreate: Long = 0L,
    val gmtModified: Long = 0L,
    val pr: String? = null,
    val scene: String? = null,
    val status: Int = 0,
    val userId: String? = null,
    val config: SecondPartyTaskConfig? = null,
)
