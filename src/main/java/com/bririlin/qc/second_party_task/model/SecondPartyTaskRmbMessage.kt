/*
 * Models a serializable message record that carries an arbitrary JSON object payload.
 */
package com.bririlin.qc.second_party_task.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Every field has a default, so decoding accepts JSON that lacks any of them, and a missing
 * gmtCreate becomes 0.
 */
@Serializable
data class SecondPartyTaskRmbMessage(
    val msgId: String? = null,
    val source: String? = null,
    val msgCategory: String? = null,
    val bizCode: String? = null,
    val data: JsonObject? = null,
    val gmtCreate: Long = 0
)
