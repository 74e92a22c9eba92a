package com.alrivik.feature.searchpage.mellazo.polish

/**
 * Every field is mutable and has a default, so a trace can be filled in step by step.
 */
data class MellaZoPolishTraceData(
    var polishState: String = "",
    var sameState: Boolean = true,
    var cost: Long = 0L,
    var queryBefore: String = "",
    var queryAfter: String? = null,
    var failReason: String? = null,
    var reqId: String? = null,
    var reqUrl: String? = null,
    var reqBody: String? = null,
    var errorMsg: String? = null,
    // Whether the user had polishing switched on, and which generation the trace belongs to.
    var isOpenPolish: Boolean = false,
    var traceType: String? = null,
)
