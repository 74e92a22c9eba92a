/*
 * Holds a serializable response of task status entries plus HTTP code, success flag and trace id.
 */
package com.bririlin.qc.second_party_task.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to null, zero or false.
 */
@Serializable
data class SecondPartyTaskResponse(
    val data: List<SecondPartyTaskStatusInfo>? = null,
    val httpCode: Int = 0,
    val success: Boolean = false,
    val traceId: String? = null
)
