package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

/**
 * The list request as RecordsListViewModel sends it (the older form, by status/orderType/pageNo,
 * stands in realtimerecording.idl.RecordsListRequest). No field has a default, so callers must
 * supply every value.
 */
data class RecordsListRequest(
    val statusList: List<Int>,
    val genStatus: Int,
    val realtime: Boolean,
    val number: Int,
    val size: Int,
    val scenarioList: List<String>
) : Serializable
