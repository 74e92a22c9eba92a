package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

/**
 * No field has a default, so callers must supply every value.
 */
data class RecordsListRequest(
    val status: List<Int>,
    val orderType: Int,
    val orderDesc: Boolean,
    val pageNo: Int,
    val pageSize: Int,
    val taskTypes: List<String>
) : Serializable
