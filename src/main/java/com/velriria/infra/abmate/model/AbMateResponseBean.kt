/*
 * One lookup result: an expId, its bucketId and an optional string map that defaults to empty.
 */
package com.velriria.infra.abmate.model

data class AbMateResponseBean (
    val expId : String,
    val bucketId: String,
    val expression: Map<String, String> = emptyMap(),
)
