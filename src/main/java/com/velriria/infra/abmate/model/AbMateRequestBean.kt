/*
 * Request body carrying the list of expId values to look up.
 */
package com.velriria.infra.abmate.model

data class AbMateRequestBean (
    val expIdList : List<String>
)
