/*
 * Holds optional raw JSON under the serialized "reply_data" key, null when absent.
 */
package com.bririlin.qc.service.send

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class ExtraInfoData(
    @SerialName("reply_data")
    val replyData: JsonElement? = null
)
